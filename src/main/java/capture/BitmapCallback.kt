package capture

import android.graphics.Bitmap

/** Takes a frame that the render pipeline has read back as a bitmap. */
interface BitmapCallback {
    fun onBitmapReady(bitmap: Bitmap)
}
