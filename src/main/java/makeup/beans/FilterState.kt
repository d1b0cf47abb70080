package makeup.beans

/**
 * One filter of the filter panel: its name (the key that lists, looks and selections match it by),
 * the intensity it is applied with, the icon, the label background and the texture that its row
 * shows, and its id.
 */
data class FilterState(
    val name: String,
    var intensity: Double,
    val iconRes: Int,
    val previewRes: Int,
    val texture: Int,
    val id: Int,
) {
    val key: String
        get() = name
}
