package base

/**
 * A makeup entry read from the makeup XML: its list of sub-options (colours and the like) and the
 * one selected, null until one is chosen.
 */
open class BaseMediaTask {
    var options: List<Any?> = emptyList()
    var selectedOption: Any? = null

    fun hasOptions(): Boolean = options.isNotEmpty()
    fun hasSubOptions(): Boolean = hasOptions()

    /** The same list and choice under the names that the makeup lists and their listener read. */
    open val subOptions: List<Any?> get() = options
    var selectedSubOption: Any?
        get() = selectedOption
        set(value) { selectedOption = value }
}
