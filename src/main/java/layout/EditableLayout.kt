package layout

import android.graphics.ColorFilter
import android.graphics.RectF

/** The photos stitched one under another, each the canvas's width. */
class EditableLayout(filter: ColorFilter?, selected: Int) : CollageLayout(filter, selected) {
    override fun cells(count: Int, width: Float, height: Float) =
        List(count) { RectF(0f, height * it / count, width, height * (it + 1) / count) }
}
