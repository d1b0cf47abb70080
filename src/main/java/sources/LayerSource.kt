package sources

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import media.MediaItem

/** The picture a layer's elements show: the picked item, read from its file when first needed. */
class LayerSource(@JvmField val item: MediaItem) {
    val bitmap: Bitmap? by lazy { BitmapFactory.decodeFile(item.sourcePath ?: item.path) }
}
