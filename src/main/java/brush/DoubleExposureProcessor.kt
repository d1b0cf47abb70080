package brush

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import app.blend.BlendTask
import blend.BlendState
import com.bumptech.glide.RequestBuilder
import com.fenvaro.photos.imageprocs.ProcessingService
import kotlin.math.max

/**
 * Renders a blend step (the blend tool's DOUBLE_EXPOSURE BlendTask) onto the photo in place, on
 * the CPU: the picked picture, scaled to cover the photo, is drawn over it at the step's opacity
 * with the transfer mode at the chosen list position (BlendFragment.xfermodes: normal, screen,
 * lighten, darken, overlay, add, multiply).
 */
class DoubleExposureProcessor(val service: ProcessingService?) {
    /** The picture is read from its path; the caller's loader is not needed for that. */
    fun process(bitmap: Bitmap, action: BlendTask, requestOptions: RequestBuilder<Bitmap>?) {
        val state = action.blendState as? BlendState ?: return
        val picture = BitmapFactory.decodeFile(state.imagePath ?: return) ?: return
        val scale = max(bitmap.width / picture.width.toFloat(), bitmap.height / picture.height.toFloat())
        val matrix = Matrix().apply {
            setScale(scale, scale)
            postTranslate((bitmap.width - picture.width * scale) / 2f, (bitmap.height - picture.height * scale) / 2f)
        }
        val paint = Paint(Paint.FILTER_BITMAP_FLAG).apply {
            alpha = state.alpha
            xfermode = MODES.getOrNull(state.position)?.let { PorterDuffXfermode(it) }
        }
        Canvas(bitmap).drawBitmap(picture, matrix, paint)
    }

    companion object {
        val MODES = arrayOf(null, PorterDuff.Mode.SCREEN, PorterDuff.Mode.LIGHTEN, PorterDuff.Mode.DARKEN, PorterDuff.Mode.OVERLAY, PorterDuff.Mode.ADD, PorterDuff.Mode.MULTIPLY)
    }
}
