package item

import android.graphics.Canvas
import android.graphics.RectF

/** An item of the template editor's layout, named by its layer's id; bounds is where it sits on the canvas. */
abstract class EditableItem(val id: Int, val bounds: RectF) {
    abstract fun draw(canvas: Canvas)

    open fun contains(x: Float, y: Float) = bounds.contains(x, y)
}
