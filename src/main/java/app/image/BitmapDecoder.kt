package app.image

import android.graphics.Bitmap
import android.graphics.BitmapFactory

/** Decodes an image file, halved as often as it takes to fit the given size; null if unreadable. */
object BitmapDecoder {
    @JvmStatic
    fun decode(path: String, maxWidth: Int, maxHeight: Int): Bitmap? {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, options)
        var sampleSize = 1
        while (options.outWidth / sampleSize > maxWidth || options.outHeight / sampleSize > maxHeight) {
            sampleSize *= 2
        }
        options.inJustDecodeBounds = false
        options.inSampleSize = sampleSize
        return BitmapFactory.decodeFile(path, options)
    }
}
