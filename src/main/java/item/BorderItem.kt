package item

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF

/**
 * A slot of the template: its photo centre-cropped into bounds under the item's matrix, or a grey
 * slot while it has none. Mode 2 draws a border modeValue pixels wide; a locked item doesn't move.
 */
class BorderItem(id: Int, bounds: RectF, val bitmap: Bitmap?) : TransformableItem(id, bounds) {
    var isLocked = false
    var mode = 0
    var modeValue = 0
    var alpha = 255

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)

    override fun draw(canvas: Canvas) {
        canvas.save()
        canvas.clipRect(bounds)
        paint.alpha = alpha
        if (bitmap == null) {
            paint.style = Paint.Style.FILL
            paint.color = Color.LTGRAY
            canvas.drawRect(bounds, paint)
        } else {
            val fit = maxOf(bounds.width() / bitmap.width, bounds.height() / bitmap.height)
            val m = Matrix().apply {
                setScale(fit, fit)
                postTranslate(bounds.centerX() - bitmap.width * fit / 2, bounds.centerY() - bitmap.height * fit / 2)
                postConcat(matrix)
            }
            canvas.drawBitmap(bitmap, m, paint)
        }
        canvas.restore()
        if (mode == 2 && modeValue > 0) {
            paint.style = Paint.Style.STROKE
            paint.color = Color.WHITE
            paint.strokeWidth = modeValue.toFloat()
            canvas.drawRect(bounds, paint)
            paint.style = Paint.Style.FILL
        }
    }
}
