package model

/**
 * One outline preset of the cutout background tool: its colour, style and swatch colour, its
 * place, label and width, and whether it can be used and is chosen.
 */
class StrokeItem : StrokeStyle() {
    @JvmField var color = 0
    @JvmField var style = 0
    @JvmField var index = 0
    @JvmField var label: String? = null
    @JvmField var enabled = false
    @JvmField var iconColor = 0
    @JvmField var selected = false

    /** The preset's colour string (editorStrokeColor), as the preset rows parse it. */
    val colorHex: String get() = label.orEmpty()

    /** The preset's picture in the outline row (PanelOptionAdapter's ImageItem.imageRes): its swatch colour. */
    val imageRes: Any get() = android.graphics.drawable.ColorDrawable(iconColor)

    /** The swatch the colour list scrolls to for this preset (editorStrokePosition). */
    val position: Int get() = width
}
