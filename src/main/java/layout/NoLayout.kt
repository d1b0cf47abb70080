package layout

import android.graphics.ColorFilter
import android.graphics.RectF

/** A lone photo: it fills the canvas. */
class NoLayout(filter: ColorFilter?, selected: Int) : CollageLayout(filter, selected) {
    override fun cells(count: Int, width: Float, height: Float) = List(count) { RectF(0f, 0f, width, height) }
}
