package elements

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import app.editor.layer.BaseLayer
import sources.LayerSource

/**
 * A picture on a layer of the blend tool: its source's bitmap fitted, centred, into the canvas
 * size it was given, and where that puts it (bounds and the four corners, top left, top right,
 * bottom left and bottom right, as x, y pairs), flipped or not. A selected element is the one touches move.
 */
open class Element(@JvmField val layer: Any?, @JvmField val source: LayerSource) {
    @JvmField var canvasWidth = 0
    @JvmField var canvasHeight = 0
    @JvmField var selected = false
    @JvmField var hasBackground = false
    @JvmField var movable = true
    @JvmField var touchEnabled = false
    @JvmField var touchMode = 0
    @JvmField var flip = false
    @JvmField val bounds = RectF()
    @JvmField val points = FloatArray(8)
    @JvmField val matrix = Matrix()
    @JvmField val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
    open val bitmap: Bitmap? get() = source.bitmap

    fun setTouchMode(mode: Int) {
        touchMode = mode
    }

    /** The scale the bitmap is drawn at (laid out first, if it hasn't been drawn yet). */
    fun getScale(): Float {
        layout()
        val values = FloatArray(9)
        matrix.getValues(values)
        return Math.hypot(values[Matrix.MSCALE_X].toDouble(), values[Matrix.MSKEW_Y].toDouble()).toFloat()
    }

    private var laidOut = false

    /** Fits the bitmap into the canvas, once: moves and pinches then change its matrix. */
    fun layout() {
        val bitmap = bitmap ?: return
        if (laidOut) return
        val src = RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat())
        matrix.setRectToRect(src, RectF(0f, 0f, canvasWidth.toFloat(), canvasHeight.toFloat()), Matrix.ScaleToFit.CENTER)
        if (flip) matrix.preScale(-1f, 1f, src.centerX(), src.centerY())
        laidOut = true
        update()
    }

    /** Where the matrix puts the bitmap: its bounds and corners (top left, top right, bottom left, bottom right). */
    fun update() {
        val bitmap = bitmap ?: return
        val src = RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat())
        matrix.mapRect(bounds, src)
        matrix.mapPoints(points, floatArrayOf(0f, 0f, src.right, 0f, 0f, src.bottom, src.right, src.bottom))
    }

    open fun draw(canvas: Canvas) {
        val bitmap = bitmap ?: return
        layout()
        canvas.drawBitmap(bitmap, matrix, paint)
    }

    fun refresh() {
        (layer as? BaseLayer)?.refresh()
    }

    companion object {
        /** The angle, in degrees, of the line from (x1, y1) to (x2, y2). */
        @JvmStatic
        fun computeAngle(x1: Float, y1: Float, x2: Float, y2: Float): Float =
            Math.toDegrees(Math.atan2((y2 - y1).toDouble(), (x2 - x1).toDouble())).toFloat()
    }
}
