package makeupdata

import makeup.MakeupSubOption

/**
 * A makeup of one category: its option and the params it applies, the sub option chosen with it and
 * the ones it offers; a reset item takes the category's makeup off.
 */
class MakeupItem(
    val categoryKey: String,
    val optionKey: String,
    val params: Map<String, Any?>,
    val subOption: MakeupSubOption?,
    val subOptions: List<MakeupSubOption>,
    val isReset: Boolean
)
