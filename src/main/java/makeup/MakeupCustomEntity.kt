package makeup

/**
 * Custom parameters are kept as raw JSON text; nothing here parses them.
 */
data class MakeupCustomEntity(
    val id: Int,
    val name: String,
    val customParamsJson: String
)
