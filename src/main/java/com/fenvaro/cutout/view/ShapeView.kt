package com.fenvaro.cutout.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import listener.CutoutActionListener

/**
 * The cutout tool's shape mode: the photo drawn through bitmapMatrix with the picked shape's
 * outline fitted in the middle of the view. Saving (EditorAsyncTask kind 2) cuts the photo to the
 * shape, crops it and writes it under outputName; shapeListener is the cutout tool.
 */
class ShapeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    var shapeListener: CutoutActionListener? = null
    var outputName: String? = null
    var outputPath: String? = null
    var taskState = 0
    var cutoutResult = 0
    var sourceBitmap: Bitmap? = null
    val bitmapMatrix = Matrix()
    var shapeBitmap: Bitmap? = null
    var shape: Path? = null
    /** The shape's outline in view coordinates, and its bounds. */
    val shapeOutline = Path()
    val shapeBounds = RectF()
    val outlinePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 4f
        color = Color.WHITE
    }
    val viewContext: Context get() = context

    /** A view-sized mask with the shape filled, or null before the view is laid out or a shape is picked. */
    val drawBitmap: Bitmap?
        get() {
            if (width <= 0 || height <= 0 || shapeOutline.isEmpty) return null
            val mask = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            Canvas(mask).drawPath(shapeOutline, Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.BLACK })
            return mask
        }

    fun setShapeViewListener(listener: CutoutActionListener?) {
        shapeListener = listener
    }

    /** The photo's width over its height, as the cutout tool hands it with the photo. */
    @JvmField var bitmapRadio = 0f

    fun setBitmapRadio(radio: Float) {
        bitmapRadio = radio
    }

    fun setSaveName(name: String?) {
        outputName = name
    }

    fun getShapeItem(): Path? = shape

    /** Takes the photo to cut to the shape, fitted into the view. */
    fun setBitmap(bitmap: Bitmap?) {
        sourceBitmap = bitmap
        fitBitmap()
        invalidate()
    }

    /** Scales the photo to fit the view, centred. */
    fun fitBitmap() {
        bitmapMatrix.reset()
        val bitmap = sourceBitmap ?: return
        if (width <= 0 || height <= 0 || bitmap.width <= 0 || bitmap.height <= 0) return
        val scale = Math.min(width.toFloat() / bitmap.width, height.toFloat() / bitmap.height)
        bitmapMatrix.postScale(scale, scale)
        bitmapMatrix.postTranslate((width - bitmap.width * scale) / 2f, (height - bitmap.height * scale) / 2f)
    }

    fun setShapePath(path: Path?) {
        shape = path
        fitShape()
        invalidate()
    }

    /** Scales the shape to fill 80% of the view's shorter side, centred. */
    fun fitShape() {
        shapeOutline.reset()
        shapeBounds.setEmpty()
        val path = shape ?: return
        if (width <= 0 || height <= 0) return
        val src = RectF()
        path.computeBounds(src, true)
        if (src.width() <= 0f || src.height() <= 0f) return
        val side = Math.min(width, height) * 0.8f
        val scale = side / Math.max(src.width(), src.height())
        val matrix = Matrix()
        matrix.postTranslate(-src.centerX(), -src.centerY())
        matrix.postScale(scale, scale)
        matrix.postTranslate(width / 2f, height / 2f)
        path.transform(matrix, shapeOutline)
        shapeOutline.computeBounds(shapeBounds, true)
    }

    /**
     * Cuts the photo to the mask: each pixel of mask takes the photo's colour under the mask's
     * alpha. Returns 1 when done, 0 when the sizes don't match.
     */
    fun nativeCutoutShape(photo: Bitmap, mask: Bitmap?, width: Int, height: Int): Int {
        if (mask == null || !mask.isMutable || mask.width != width || mask.height != height || photo.width != width || photo.height != height) return 0
        val pixels = IntArray(width * height)
        val alphas = IntArray(width * height)
        photo.getPixels(pixels, 0, width, 0, 0, width, height)
        mask.getPixels(alphas, 0, width, 0, 0, width, height)
        for (i in pixels.indices) {
            val alpha = Color.alpha(alphas[i]) * Color.alpha(pixels[i]) / 255
            pixels[i] = (pixels[i] and 0xFFFFFF) or (alpha shl 24)
        }
        mask.setPixels(pixels, 0, width, 0, 0, width, height)
        return 1
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        fitBitmap()
        fitShape()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        sourceBitmap?.let { canvas.drawBitmap(it, bitmapMatrix, null) }
        if (!shapeOutline.isEmpty) canvas.drawPath(shapeOutline, outlinePaint)
    }
}
