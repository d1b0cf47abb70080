package base

/**
 * A makeup entry read from the makeup XML: its list of sub-options (colours and the like) and the
 * one selected, null until one is chosen.
 */
open class BaseMediaTask {
    var options: List<Any?> = emptyList()
    var selectedOption: Any? = null

    fun hasOptions(): Boolean = options.isNotEmpty()
}
