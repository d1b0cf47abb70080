package request

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import layer.Element
import render.EditorHolderItem

/**
 * Loads a stencil's cover picture from its file into the stencil layer, which draws it over the
 * cutout.
 */
class StencilLoadRequest(var listener: Any?, val kind: Int) : EditorHolderItem() {
    var path: String? = null
    var context: Context? = null
    var layer: Element? = null
    var bitmap: Bitmap? = null

    override fun work() {
        bitmap = path?.let { BitmapFactory.decodeFile(it) }
    }

    override fun done() {
        layer?.setBitmap(bitmap)
    }
}
