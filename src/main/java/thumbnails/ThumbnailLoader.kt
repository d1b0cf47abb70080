package thumbnails

import Ad.AdController
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import app.image.holder.FilterItem
import java.io.File

/**
 * Loads a filter's thumbnail from the icon folder (the file named by the filter's key, else its
 * name), at once. Returns null when there is none, and the row keeps its placeholder; the
 * controller holds the row's image view by a weak reference for a load that finishes later.
 */
class ThumbnailLoader(val mode: Int) {
    fun loadThumbnail(dir: String?, item: FilterItem, controller: AdController): Bitmap? {
        val name = item.key ?: item.name
        val file = if (dir == null || name == null) null else File(dir, name)
        val bitmap = if (file != null && file.isFile) BitmapFactory.decodeFile(file.path) else null
        return bitmap
    }
}
