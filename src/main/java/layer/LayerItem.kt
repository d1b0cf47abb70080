package layer

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.net.Uri
import app.editor.layer.BaseLayer
import app.editor2.LayerContext
import render.EditorHolderItem

/**
 * The cutout background tool's background layer: nothing (mode 0), a picture filling the canvas
 * (a downloaded background, a stencil's or a picked photo, blurred by blurRadius), or a plain
 * colour (mode 2). While it saves, the picture is drawn at full quality.
 */
class LayerItem(context: Context, layerContext: LayerContext?) : BaseLayer(context, layerContext) {
    var backgroundMode = 0
    var useImage = false
    var backgroundColor = 0
    var isSaving = false
    var blurRadius = 0
    var imagePath: String? = null
    var imageUri: Uri? = null
    var bitmap: Bitmap? = null
    val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)

    fun update() {
        refresh()
    }

    /** A load of the picture at path; the layer shows it once loaded. */
    fun loadImage(path: String?): EditorHolderItem {
        imagePath = path
        imageUri = path?.let { Uri.fromFile(java.io.File(it)) }
        return loadUri(imageUri)
    }

    /** A load of the picture at uri (a file or a content uri), blurred by blurRadius. */
    fun loadUri(uri: Uri?): EditorHolderItem {
        if (imagePath == null || uri != imageUri) imagePath = uri?.toString()
        imageUri = uri
        val radius = blurRadius
        return object : EditorHolderItem() {
            var loaded: Bitmap? = null

            override fun work() {
                loaded = uri?.let { source ->
                    context.contentResolver.openInputStream(source)?.use { BitmapFactory.decodeStream(it) }
                }?.let { blur(it, radius) }
            }

            override fun done() {
                if (loaded != null) {
                    bitmap = loaded
                    useImage = true
                    backgroundMode = 1
                }
                refresh()
            }
        }
    }

    override fun draw(canvas: Canvas) {
        val picture = bitmap
        if (backgroundMode == 2) {
            canvas.drawColor(backgroundColor)
        } else if (backgroundMode != 0 && useImage && picture != null && !picture.isRecycled) {
            canvas.drawBitmap(picture, centerCrop(picture), bounds, paint)
        }
    }

    /** The part of the picture that fills the bounds at their ratio, from its centre. */
    private fun centerCrop(picture: Bitmap): Rect {
        if (bounds.width() <= 0f || bounds.height() <= 0f) return Rect(0, 0, picture.width, picture.height)
        val scale = maxOf(bounds.width() / picture.width, bounds.height() / picture.height)
        val w = bounds.width() / scale
        val h = bounds.height() / scale
        val src = RectF((picture.width - w) / 2f, (picture.height - h) / 2f, (picture.width + w) / 2f, (picture.height + h) / 2f)
        return Rect(src.left.toInt(), src.top.toInt(), src.right.toInt(), src.bottom.toInt())
    }

    /** A box blur of the given radius: shrunk by it and scaled back up smoothly. */
    private fun blur(picture: Bitmap, radius: Int): Bitmap {
        if (radius <= 0) return picture
        val small = Bitmap.createScaledBitmap(picture, maxOf(1, picture.width / (radius + 1)), maxOf(1, picture.height / (radius + 1)), true)
        return Bitmap.createScaledBitmap(small, picture.width, picture.height, true)
    }
}
