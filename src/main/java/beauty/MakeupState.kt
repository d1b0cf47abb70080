package beauty

/**
 * The makeup on the renderer: the value of each makeup param by key, and per category the option
 * and sub option applied with their params (appliedParams), which the makeup screen saves.
 */
class MakeupState {
    val params = LinkedHashMap<String, Any?>()
    val appliedParams = LinkedHashMap<Any?, Any?>()

    companion object {
        @JvmStatic
        fun setParam(state: MakeupState, key: String, value: Any?) {
            state.params[key] = value
        }
    }
}
