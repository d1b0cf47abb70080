package model

/**
 * An outline style of the cutout tool: its id, width, dash, shadow and colour (as "#RRGGBB" and
 * its swatch position), whether its colour is picked from the photo, and whether it is chosen.
 * The tool's outline presets (StrokeItem) are its styles.
 */
open class StrokeStyle {
    @JvmField var id = 0
    @JvmField var width = 0
    @JvmField var dashWidth = 0f
    @JvmField var dashGap = 0f
    @JvmField var shadowRadius = 0f
    @JvmField var colorString: String? = null
    @JvmField var colorPosition = 0
    @JvmField var isAbsorb = false
    @JvmField var isSelected = false
}
