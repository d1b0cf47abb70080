package util

import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Tells whether a photo shows a face, with Android's own face detector on a reduced copy of the
 * photo; the AI detail screen checks its PERSON slots' photos with it.
 */
class FaceDetector(private val application: Application) {
    private var closed = false

    suspend fun detect(path: String): Boolean = withContext(Dispatchers.Default) {
        if (closed) return@withContext false
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, bounds)
        var sample = 1
        while (bounds.outWidth / sample > MAX_SIDE || bounds.outHeight / sample > MAX_SIDE) sample *= 2
        val options = BitmapFactory.Options().apply {
            inSampleSize = sample
            inPreferredConfig = Bitmap.Config.RGB_565
        }
        val decoded = BitmapFactory.decodeFile(path, options) ?: return@withContext false
        // The detector wants an even width.
        val bitmap = if (decoded.width % 2 == 0) decoded else Bitmap.createBitmap(decoded, 0, 0, decoded.width - 1, decoded.height)
        val faces = arrayOfNulls<android.media.FaceDetector.Face>(1)
        android.media.FaceDetector(bitmap.width, bitmap.height, 1).findFaces(bitmap, faces) > 0
    }

    fun close() {
        closed = true
    }

    companion object {
        private const val MAX_SIDE = 1024

        fun isAvailable(): Boolean = true
    }
}
