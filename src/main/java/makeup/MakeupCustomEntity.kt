/*
 * Holds a custom makeup's id, name and JSON parameter string; customParams returns it unchanged.
 */
package makeup

data class MakeupCustomEntity(
    @JvmField val id: Int,
    @JvmField val name: String,
    @JvmField val customParamsJson: String
) {
    val customParams: String get() = customParamsJson
}
