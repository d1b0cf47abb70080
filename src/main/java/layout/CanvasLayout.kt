package layout

import android.graphics.Canvas
import item.EditableItem

/** The template editor's canvas: its size, its colour and its items, drawn in order, the first at the bottom. */
open class CanvasLayout(var width: Int, var height: Int, var backgroundColor: Int) {
    val items = mutableListOf<EditableItem>()

    fun setSize(width: Int, height: Int) {
        this.width = width
        this.height = height
    }

    open fun draw(canvas: Canvas) {
        canvas.drawColor(backgroundColor)
        items.forEach { it.draw(canvas) }
    }
}
