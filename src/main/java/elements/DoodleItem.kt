package elements

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import common.ScalePair
import doodle.Doodle
import item.EditableItem

/** The layer the doodles are drawn on, over the whole canvas; color, shape and style are those of the next stroke. */
class DoodleItem(id: Int, bounds: RectF) : EditableItem(id, bounds) {
    val doodles = mutableListOf<Doodle>()
    var color = 0xFF000000.toInt()
    var shape = 0
    var shapeSize: ScalePair? = null
    var style = 0

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
    }

    fun setDoodles(list: List<Doodle>) {
        doodles.clear()
        doodles.addAll(list)
    }

    fun setColor(context: Context, color: Int) {
        this.color = color
    }

    fun setShape(context: Context, shape: Int, size: ScalePair?) {
        this.shape = shape
        shapeSize = size
    }

    fun setStyle(context: Context, style: Int) {
        this.style = style
    }

    override fun draw(canvas: Canvas) {
        val layer = canvas.saveLayer(bounds, null)
        for (doodle in doodles) {
            paint.color = doodle.color
            paint.alpha = doodle.alpha
            paint.strokeWidth = doodle.width
            paint.xfermode = if (doodle.eraser) PorterDuffXfermode(PorterDuff.Mode.CLEAR) else null
            canvas.drawPath(doodle.path, paint)
        }
        canvas.restoreToCount(layer)
    }
}
