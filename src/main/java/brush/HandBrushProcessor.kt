package brush

import android.graphics.Bitmap
import app.blend.BlendTask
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
        MosaicProcessor.drawThroughStrokes(bitmap, params.points, Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888))
    }
}
