package makeup.setter

import com.faceunity.core.faceunity.i_2
import app.makeup.MakeupValueSetter
import com.faceunity.core.model.makeup.a_2
import makeup.MakeupCombination

/**
 * The camera's makeup state on one render kit: the makeup that is bound, the combination it came
 * from, and the options and sub-options applied on top of it (option key to name and parameters).
 */
class BeautyDataSource(val fuRenderer: i_2) : makeup.MakeupSource {
    val renderer: i_2 get() = fuRenderer

    /** Items the kit reports makeup changes to; bound with the makeup on the first render. */
    val items = ArrayList<Any>()

    var makeup: a_2? = null

    /** What the kit binds as its makeup: the current makeup, or null for none. */
    val params: a_2? get() = makeup

    var currentCombination: MakeupCombination? = null

    /** The custom makeup whose parameters the makeup holds (its id), -1 for none or a combination. */
    @JvmField
    var selectedId = -1

    /** When false, loaded options are only recorded, and pendingApply says they wait. */
    var applyImmediately = true
    var pendingApply = false

    val makeupParams = LinkedHashMap<String, MutableMap<String, Pair<String, MutableMap<String, Any>>>>()

    /** Sets one option on the current makeup; keys without a handler and a missing makeup do nothing. */
    fun applyParam(key: String, value: Any?) {
        val makeup = makeup ?: return
        optionHandlers[key]?.apply(makeup, value)
    }

    /** Applies every stored option and sub-option again and binds the makeup to the kit. */
    fun refreshData() {
        makeupParams.values.forEach { options ->
            options.values.forEach { (_, params) -> params.forEach { (key, value) -> applyParam(key, value) } }
        }
        fuRenderer.g(makeup)
    }

    /** Drops the stored options and sub-options; the bound makeup stays. */
    fun clearMakeup() {
        makeupParams.clear()
        selectedId = -1
    }

    /** The style panel's clear button (MakeupSource) drops the stored options. */
    override fun clear() = clearMakeup()

    fun resetMakeup() {
        makeupParams.clear()
        makeup = null
        currentCombination = null
        selectedId = -1
        fuRenderer.g(null)
    }

    companion object {
        /** The option keys that a setter names, each to that setter (the makeup manager's, intensities and colours too). */
        val optionHandlers: Map<String, MakeupValueSetter> get() = app.makeup.MakeupManager.valueSetters
    }
}
