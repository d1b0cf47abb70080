package brush

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import app.blend.BlendTask
import app.model.BrushStroke
import com.fenvaro.media.matrix.proc.algorithms.q_2
import process.MosaicParams
import render.ImageProcessor
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * Renders a mosaic step (the mosaic tool's MOSAIC BlendTask) onto the photo at its own size, in
 * place, on the CPU: the step's strokes, kept in the photo's pixels, show the photo pixelated
 * (kind 0: one block per 32 pixels and at least 8 a side, as the layer's preview), run through the
 * mosaic filter (kinds 1 and 2, its cells sized by the brush's strength) or the kind's pattern
 * picture scaled to cover the photo (any other kind); eraser strokes take their part away again.
 */
class MosaicProcessor {
    /** The processor is the caller's renderer; this one needs none. */
    fun process(action: BlendTask, bitmap: Bitmap, processor: ImageProcessor?) {
        val params = action.effectParams as? MosaicParams ?: return
        val effect = effect(params, action, bitmap) ?: return
        drawThroughStrokes(bitmap, params.pathList, effect)
    }

    private fun effect(params: MosaicParams, action: BlendTask, bitmap: Bitmap): Bitmap? {
        val width = bitmap.width
        val height = bitmap.height
        when (params.mosaicType) {
            0 -> {
                val cells = Bitmap.createScaledBitmap(bitmap, max((width / 32f).roundToInt(), 8), max((height / 32f).roundToInt(), 8), false)
                return Bitmap.createScaledBitmap(cells, width, height, false)
            }
            1, 2 -> {
                val pixels = IntArray(width * height)
                bitmap.getPixels(pixels, 0, width, 0, 0, width, height)
                q_2().apply { c.setFloat("mosaicType", action.filterParams?.strength ?: 0f) }.apply(pixels, width, height)
                return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
            }
            else -> {
                val pattern = BitmapFactory.decodeFile(params.mosaicPath ?: return null) ?: return null
                val scale = max(width * 1f / pattern.width, height * 1f / pattern.height)
                val effect = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                Canvas(effect).drawBitmap(pattern, Matrix().apply { setScale(scale, scale) }, null)
                return effect
            }
        }
    }

    companion object {
        /** Draws [effect] onto [bitmap] where the brush strokes went; eraser strokes take their part away again. */
        fun drawThroughStrokes(bitmap: Bitmap, strokes: List<*>, effect: Bitmap) {
            val mask = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(mask)
            val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                style = Paint.Style.STROKE
                strokeCap = Paint.Cap.ROUND
                strokeJoin = Paint.Join.ROUND
            }
            for (stroke in strokes) {
                val path = (stroke as? BrushStroke)?.lineImagePath ?: continue
                paint.xfermode = if (stroke.isEraser) PorterDuffXfermode(PorterDuff.Mode.CLEAR) else null
                paint.strokeWidth = stroke.size * stroke.viewScale
                paint.maskFilter = if (stroke.gradientWidth > 0f) BlurMaskFilter(stroke.gradientWidth * stroke.viewScale, BlurMaskFilter.Blur.NORMAL) else null
                canvas.drawPath(path, paint)
            }
            canvas.drawBitmap(effect, 0f, 0f, Paint().apply { xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN) })
            Canvas(bitmap).drawBitmap(mask, 0f, 0f, null)
        }
    }
}
