package capture

import android.graphics.Bitmap
import android.graphics.Matrix
import app.core.ComponentAdapter
import java.nio.ByteBuffer

/**
 * The background half of ComponentAdapter.captureTexture: turns the pixels read back from the
 * framebuffer (rows bottom-up) into a top-down bitmap and hands it to the adapter's BitmapCallback.
 */
class PixelSaveTask(
    private val adapter: ComponentAdapter,
    private val width: Int,
    private val height: Int,
    private val pixels: ByteBuffer
) : Runnable {
    override fun run() {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        bitmap.copyPixelsFromBuffer(pixels)
        val matrix = Matrix()
        matrix.preScale(1.0f, -1.0f)
        val flipped = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, false)
        bitmap.recycle()
        (adapter.target as BitmapCallback).onBitmapReady(flipped)
    }
}
