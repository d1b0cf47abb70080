package com.fenvaro.cutout.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

/**
 * The cutout tool's brush mode: the photo (sourceBitmap) with the strokes painted over it
 * (drawBitmap, a mask) and the strokes rubbed out (eraserBitmap). EditorAsyncTask kind 1 cuts the
 * photo to the mask in filteredBitmap and, with export enabled, trims and/or saves it under
 * outputName as outputMode says; cutoutListener hears the result.
 */
class BrushCutoutView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    /** Hears a cut: the preview is ready, the cut was trimmed or saved, the task ended. */
    interface CutoutListener {
        fun onPreviewReady()
        fun onTrimmed()
        fun onSaved(path: String?)
        fun onTaskFinished(exported: Boolean)
    }

    var cutoutListener: CutoutListener? = null
    var sourceBitmap: Bitmap? = null
    var filteredBitmap: Bitmap? = null
    var drawBitmap: Bitmap? = null
    var eraserBitmap: Bitmap? = null
    val drawPaths = ArrayList<Path>()
    var eraseMode = false
    var exportEnabled = false
    var outputMode = 0
    var outputName: String? = null
    var outputPath: String? = null
    var filterResult = 0
    var previewReady = false
    private var preview: Bitmap? = null
    val viewContext: Context get() = context

    fun setPreviewBitmap(bitmap: Bitmap?) {
        preview = bitmap
        invalidate()
    }

    /**
     * Keeps each pixel of out where the mask is painted and not erased, and clears the others.
     * Returns 1 when the cut was made, 0 when the mask is missing or of another size.
     */
    fun nativeApplyFilterPreview(out: Bitmap, mask: Bitmap?, eraser: Bitmap?, width: Int, height: Int, flags: Int): Int {
        if (mask == null || mask.width != width || mask.height != height) return 0
        val pixels = IntArray(width * height)
        val maskPixels = IntArray(width * height)
        out.getPixels(pixels, 0, width, 0, 0, width, height)
        mask.getPixels(maskPixels, 0, width, 0, 0, width, height)
        val erased = if (eraser != null && eraser.width == width && eraser.height == height) {
            IntArray(width * height).also { eraser.getPixels(it, 0, width, 0, 0, width, height) }
        } else null
        for (i in pixels.indices) {
            if (Color.alpha(maskPixels[i]) == 0 || (erased != null && Color.alpha(erased[i]) != 0)) pixels[i] = Color.TRANSPARENT
        }
        out.setPixels(pixels, 0, width, 0, 0, width, height)
        return 1
    }

    /** The bitmap cropped to its opaque pixels, or the bitmap itself when all of it is clear. */
    fun trimBitmap(bitmap: Bitmap): Bitmap {
        val w = bitmap.width
        val h = bitmap.height
        val pixels = IntArray(w * h)
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h)
        var left = w
        var top = h
        var right = -1
        var bottom = -1
        for (y in 0 until h) for (x in 0 until w) {
            if (Color.alpha(pixels[y * w + x]) != 0) {
                if (x < left) left = x
                if (x > right) right = x
                if (y < top) top = y
                if (y > bottom) bottom = y
            }
        }
        if (right < 0) return bitmap
        return Bitmap.createBitmap(bitmap, left, top, right - left + 1, bottom - top + 1)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val bitmap = (if (previewReady) preview else null) ?: sourceBitmap ?: return
        if (width <= 0 || height <= 0) return
        val scale = Math.min(width / bitmap.width.toFloat(), height / bitmap.height.toFloat())
        val matrix = Matrix()
        matrix.postScale(scale, scale)
        matrix.postTranslate((width - bitmap.width * scale) / 2f, (height - bitmap.height * scale) / 2f)
        canvas.drawBitmap(bitmap, matrix, null)
    }
}
