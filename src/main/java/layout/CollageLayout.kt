package layout

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF

/**
 * How the simple collage places its photos: a cell for each photo in a canvas of the given size,
 * each photo centre-cropped into its cell, with the collage's filter; a change to the layout's
 * values calls onChanged so that its view redraws.
 */
abstract class CollageLayout(val filter: ColorFilter?, var selected: Int) {
    var onChanged: (() -> Unit)? = null
    open val cornerRadius: Int get() = 0

    abstract fun cells(count: Int, width: Float, height: Float): List<RectF>

    fun draw(canvas: Canvas, bitmaps: List<Bitmap?>, width: Float, height: Float) {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG).apply { colorFilter = filter }
        cells(bitmaps.size, width, height).forEachIndexed { i, cell ->
            val bitmap = bitmaps[i] ?: return@forEachIndexed
            val scale = maxOf(cell.width() / bitmap.width, cell.height() / bitmap.height)
            val matrix = Matrix().apply {
                setScale(scale, scale)
                postTranslate(cell.centerX() - bitmap.width * scale / 2, cell.centerY() - bitmap.height * scale / 2)
            }
            canvas.save()
            val radius = cornerRadius * width / 1080f
            canvas.clipPath(Path().apply { addRoundRect(cell, radius, radius, Path.Direction.CW) })
            canvas.drawBitmap(bitmap, matrix, paint)
            canvas.restore()
        }
    }
}
