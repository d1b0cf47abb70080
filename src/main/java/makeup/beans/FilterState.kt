package makeup.beans

import app.ui.range.BeautyRange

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

    /** A filter's intensity runs from 0 to 1. */
    val range: BeautyRange get() = BeautyRange(0.0, 0.0, 1.0)
}
