package elements

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import item.EditableItem

/** A text of the template: style is the typeface style, the flags are Paint's text flags (underline, strike-through). */
class TextItem(id: Int, bounds: RectF, var text: String) : EditableItem(id, bounds) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.BLACK }

    fun setStyle(context: Context, style: Int) {
        paint.typeface = Typeface.create(Typeface.DEFAULT, style)
    }

    fun enableFlag(context: Context, flag: Int) {
        paint.flags = paint.flags or flag
    }

    fun disableFlag(context: Context, flag: Int) {
        paint.flags = paint.flags and flag.inv()
    }

    override fun draw(canvas: Canvas) {
        paint.textSize = bounds.height() * 0.8f
        canvas.drawText(text, bounds.left, bounds.bottom - bounds.height() * 0.2f, paint)
    }
}
