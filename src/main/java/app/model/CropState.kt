package app.model

import android.graphics.Matrix
import android.graphics.RectF
import app.editor.state.ElementMode
import cropstate.RotationStep

/**
 * A crop of the photo: the photo's rect and the crop window's rect (in the same view
 * coordinates), the flip, the quarter turns and fine rotation, the scale, and the horizontal and
 * vertical perspective percents (-100 to 100). originalRect and croppedRect are the two rects
 * under the names the image layer uses.
 */
class CropState(@JvmField var type: Int) {
    @JvmField var boundsRect = RectF(DEFAULT_RECT)
    @JvmField var cropRect = RectF(DEFAULT_RECT)
    @JvmField var outputRect = RectF()
    @JvmField var flipMode = ElementMode.NONE
    @JvmField var rotationStep = RotationStep.ZERO
    @JvmField var rotation = 0f
    @JvmField var scale = 1f
    @JvmField var widthPercent = 0
    @JvmField var heightPercent = 0

    val originalRect: RectF get() = boundsRect
    val croppedRect: RectF get() = cropRect

    fun updateFlipMode(mode: ElementMode) {
        flipMode = mode
    }

    /** bounds: the photo's rect; crop: the window on it. */
    fun updateRects(bounds: RectF, crop: RectF) {
        boundsRect = RectF(bounds)
        cropRect = RectF(crop)
    }

    fun setRects(bounds: RectF, crop: RectF) = updateRects(bounds, crop)

    fun initRects(crop: RectF, bounds: RectF) = updateRects(bounds, crop)

    fun isTransformed(): Boolean =
        rotation != 0f || flipMode != ElementMode.NONE || widthPercent != 0 || heightPercent != 0

    fun isModified(): Boolean = isTransformed() || cropRect != boundsRect

    /** The rect of a width by height photo as this crop's flip, turn and perspective leave it. */
    fun computeBounds(width: Int, height: Int): RectF =
        RectF(0f, 0f, width.toFloat(), height.toFloat()).also { buildMatrix(width, height).mapRect(it) }

    /** Flip, rotation, scale and perspective of a width by height layer, about its centre. */
    fun buildMatrix(width: Int, height: Int): Matrix {
        val w = width.toFloat()
        val h = height.toFloat()
        val matrix = Matrix()
        val dx = w * widthPercent / 400f
        val dy = h * heightPercent / 400f
        val src = floatArrayOf(0f, 0f, w, 0f, w, h, 0f, h)
        val dst = floatArrayOf(
            maxOf(0f, dx), maxOf(0f, dy), w - maxOf(0f, dx), maxOf(0f, -dy),
            w - maxOf(0f, -dx), h - maxOf(0f, -dy), maxOf(0f, -dx), h - maxOf(0f, dy)
        )
        matrix.setPolyToPoly(src, 0, dst, 0, 4)
        val flipX = flipMode == ElementMode.HORIZONTAL || flipMode == ElementMode.BOTH
        val flipY = flipMode == ElementMode.VERTICAL || flipMode == ElementMode.BOTH
        matrix.postScale(if (flipX) -scale else scale, if (flipY) -scale else scale, w / 2, h / 2)
        matrix.postRotate(rotation, w / 2, h / 2)
        return matrix
    }

    /** Maps the photo's rect onto the view's with this crop's transform. */
    fun getMatrix(imageBounds: RectF, viewBounds: RectF): Matrix {
        val matrix = buildMatrix(imageBounds.width().toInt(), imageBounds.height().toInt())
        matrix.preTranslate(-imageBounds.left, -imageBounds.top)
        matrix.postScale(viewBounds.width() / imageBounds.width(), viewBounds.height() / imageBounds.height())
        matrix.postTranslate(viewBounds.left, viewBounds.top)
        return matrix
    }

    companion object {
        @JvmField val DEFAULT_RECT = RectF(0f, 0f, 1f, 1f)
    }
}
