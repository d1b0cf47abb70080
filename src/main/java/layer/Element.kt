package layer

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.view.View
import app.editor.layer.BaseLayer
import app.editor2.LayerContext

/**
 * The cutout background tool's stencil layer: a stencil's cover picture drawn over the whole
 * canvas, shown or hidden as the stencil is picked.
 */
class Element(context: Context, layerContext: LayerContext?) : BaseLayer(context, layerContext) {
    var cover: Bitmap? = null
    val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)

    fun setBitmap(bitmap: Bitmap?) {
        cover = bitmap
        refresh()
    }

    fun setVisibility(visibility: Int) {
        enabled = visibility == View.VISIBLE
        refresh()
    }

    override fun draw(canvas: Canvas) {
        val picture = cover
        if (picture != null && !picture.isRecycled) {
            canvas.drawBitmap(picture, null, bounds, paint)
        }
    }
}
