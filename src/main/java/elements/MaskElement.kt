package elements

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import sources.LayerSource

/**
 * The blend tool's mask: the photo's blend source, over which the user paints (paint type 1) or
 * erases (type 0) the paths that show or hide the blended picture. The paths drawn so far, those
 * undone, and the one being drawn are kept.
 */
class MaskElement(layer: Any?, source: LayerSource) : Element(layer, source) {
    @JvmField var maskBitmap: Bitmap? = null
    @JvmField var paintMode = false
    @JvmField var paintType = 0
    @JvmField val paths = ArrayList<Path>()
    @JvmField val removedPaths = ArrayList<Path>()
    @JvmField val drawPath = Path()
    @JvmField val tempPath = Path()
    @JvmField val maskPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
        strokeWidth = 30f
    }

    override val bitmap: Bitmap? get() = maskBitmap ?: source.bitmap

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        maskPaint.xfermode = if (paintType == 0) PorterDuffXfermode(PorterDuff.Mode.CLEAR) else null
        for (path in paths) canvas.drawPath(path, maskPaint)
        canvas.drawPath(drawPath, maskPaint)
    }
}
