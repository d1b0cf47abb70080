package elements

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import sources.LayerSource

/**
 * The blend tool's mask: the photo's blend source, shown over the blended picture where the user
 * painted; the erase clears the paths. The paths drawn so far, those undone, and the one being
 * drawn are kept.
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
        strokeWidth = brush.DoubleExposureProcessor.MASK_WIDTH
    }

    override val bitmap: Bitmap? get() = maskBitmap ?: source.bitmap

    /** The photo shown through the painted paths, over the blended picture. */
    override fun draw(canvas: Canvas) {
        val bitmap = bitmap ?: return
        layout()
        val count = canvas.saveLayer(null, null)
        maskPaint.xfermode = null
        for (path in paths) canvas.drawPath(path, maskPaint)
        canvas.drawPath(drawPath, maskPaint)
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(bitmap, matrix, paint)
        canvas.restoreToCount(count)
    }
}
