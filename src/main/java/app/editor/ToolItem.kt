package app.editor

import android.graphics.drawable.Drawable

/**
 * One tool of the editor's tool lists: its title and icon (and the images shown when selected),
 * the mode it picks, the badge it wears, the brush images of a brush tool, and whether it toggles
 * (the zoom tools) rather than opening a panel.
 */
class ToolItem {
    @JvmField var title = 0
    @JvmField var iconRes = 0
    @JvmField var imageResource = 0
    @JvmField var altImageResource = 0
    @JvmField var mode = 0
    @JvmField var badgeType = 0
    @JvmField var brushDrawables: Array<Drawable>? = null
    @JvmField var toggleable = false

    constructor()

    /** A tab of the doodle tool's tab strip: its image, its image when selected, and its mode. */
    constructor(imageResource: Int, altImageResource: Int, mode: Int) {
        this.imageResource = imageResource
        this.altImageResource = altImageResource
        this.mode = mode
    }
}
