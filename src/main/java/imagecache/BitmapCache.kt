package imagecache

import android.graphics.Bitmap
import java.lang.ref.SoftReference

/** The editor's downloaded pictures by their file path, softly held so that memory can take them back. */
object BitmapCache {
    @JvmField
    val cache = HashMap<String, SoftReference<Bitmap?>>()
}
