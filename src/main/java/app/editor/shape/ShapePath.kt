package app.editor.shape

import android.graphics.Path

/** One shape of the cutout tool: its name, its icon's id, and the outline the cutout follows. */
class ShapePath {
    var name: String? = null
    var id = 0
    var path: Path? = null
    var iconRes: Int
        get() = id
        set(value) { id = value }
}
