package brush

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import app.blend.BlendTask
import blend.BlendState
import com.bumptech.glide.RequestBuilder
import com.fenvaro.photos.imageprocs.ProcessingService
import kotlin.math.max
import kotlin.math.min

/**
 * Renders a blend step (the blend tool's DOUBLE_EXPOSURE BlendTask) onto the photo in place, on
 * the CPU: the picked picture, where it lay over the photo in the editor's view (the photo fitted
 * in the view, the picture at its scale, rotation and flip about the centre of its bounds; with no
 * bounds, scaled to cover the photo), less the mask's painted paths, is drawn over it at the step's
 * opacity with the transfer mode at the chosen list position (BlendFragment.xfermodes: normal,
 * screen, lighten, darken, overlay, add, multiply).
 */
class DoubleExposureProcessor(val service: ProcessingService?) {
    /** The picture is read from its path; the caller's loader is not needed for that. */
    fun process(bitmap: Bitmap, action: BlendTask, requestOptions: RequestBuilder<Bitmap>?) {
        val state = action.blendState as? BlendState ?: return
        val picture = BitmapFactory.decodeFile(state.imagePath ?: return) ?: return
        val bounds = state.bounds
        val fit = if (bounds != null && state.viewWidth > 0 && state.viewHeight > 0) min(state.viewWidth / bitmap.width.toFloat(), state.viewHeight / bitmap.height.toFloat()) else 0f
        val matrix = Matrix()
        // The view's points on the photo.
        val toPhoto = Matrix()
        if (bounds != null && fit > 0f) {
            matrix.setTranslate(-picture.width / 2f, -picture.height / 2f)
            matrix.postScale(if (state.flip) -state.scale else state.scale, state.scale)
            matrix.postRotate(-state.rotation)
            matrix.postTranslate(bounds.centerX(), bounds.centerY())
            toPhoto.setTranslate(-(state.viewWidth - bitmap.width * fit) / 2f, -(state.viewHeight - bitmap.height * fit) / 2f)
            toPhoto.postScale(1f / fit, 1f / fit)
            matrix.postConcat(toPhoto)
        } else {
            val scale = max(bitmap.width / picture.width.toFloat(), bitmap.height / picture.height.toFloat())
            matrix.setScale(scale, scale)
            matrix.postTranslate((bitmap.width - picture.width * scale) / 2f, (bitmap.height - picture.height * scale) / 2f)
        }
        val layer = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(layer)
        canvas.drawBitmap(picture, matrix, Paint(Paint.FILTER_BITMAP_FLAG))
        // The mask's paths, painted in the view with MaskElement's brush, leave the photo as it was.
        val mask = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
            strokeJoin = Paint.Join.ROUND
            strokeWidth = MASK_WIDTH / (if (fit > 0f) fit else 1f)
            xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        }
        for (path in state.maskPaths ?: emptyList()) {
            canvas.drawPath(Path().apply { path.transform(toPhoto, this) }, mask)
        }
        val paint = Paint().apply {
            alpha = state.alpha
            xfermode = MODES.getOrNull(state.position)?.let { PorterDuffXfermode(it) }
        }
        Canvas(bitmap).drawBitmap(layer, 0f, 0f, paint)
    }

    companion object {
        val MODES = arrayOf(null, PorterDuff.Mode.SCREEN, PorterDuff.Mode.LIGHTEN, PorterDuff.Mode.DARKEN, PorterDuff.Mode.OVERLAY, PorterDuff.Mode.ADD, PorterDuff.Mode.MULTIPLY)
        /** The mask brush's width in the view (MaskElement's maskPaint). */
        const val MASK_WIDTH = 30f
    }
}
