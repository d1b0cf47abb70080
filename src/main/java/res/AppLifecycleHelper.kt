package res

import android.graphics.Bitmap

/** The photos that the collage template editor has decoded, by path; cleared when the editor closes. */
object AppLifecycleHelper {
    val bitmaps = HashMap<String, Bitmap>()

    fun clear() = bitmaps.clear()
}
