package brush

import android.graphics.Bitmap
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import app.blend.BlendTask
import app.model.BrushStroke
import blending.EffectParams
import com.fenvaro.media.matrix.proc.algorithms.ColorAlgorithm
import render.ImageProcessor

/**
 * Renders a hand blur step (the blur tool's BLUR_HAND BlendTask) onto the photo at its own size, in
 * place, on the CPU: where the step's strokes, kept in the photo's pixels, went, the photo shows
 * blurred by the step's strength; eraser strokes take their part away again.
 */
class HandBrushProcessor {
    /** The processor is the caller's renderer; this one needs none. */
    fun process(action: BlendTask, bitmap: Bitmap, processor: ImageProcessor?) {
        val params = action.blurLayer as? EffectParams ?: return
        val width = bitmap.width
        val height = bitmap.height
        val pixels = IntArray(width * height)
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height)
        ColorAlgorithm("BLUR").apply { c.setFloat("intensity", action.filterParams?.intensity ?: params.strength) }.apply(pixels, width, height)
        val mask = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(mask)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
            strokeJoin = Paint.Join.ROUND
        }
        for (stroke in params.points) {
            val path = (stroke as? BrushStroke)?.lineImagePath ?: continue
            paint.xfermode = if (stroke.isEraser) PorterDuffXfermode(PorterDuff.Mode.CLEAR) else null
            paint.strokeWidth = stroke.size * stroke.viewScale
            paint.maskFilter = if (stroke.gradientWidth > 0f) BlurMaskFilter(stroke.gradientWidth * stroke.viewScale, BlurMaskFilter.Blur.NORMAL) else null
            canvas.drawPath(path, paint)
        }
        canvas.drawBitmap(Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888), 0f, 0f, Paint().apply { xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN) })
        Canvas(bitmap).drawBitmap(mask, 0f, 0f, null)
    }
}
