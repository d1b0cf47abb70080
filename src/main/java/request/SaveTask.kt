package request

import android.graphics.Bitmap
import android.net.Uri
import android.os.Handler
import android.os.Looper
import app.editor2.ImageLoadCallback
import render.ExportOptions
import java.io.File
import java.io.FileOutputStream

/**
 * Writes the cutout background tool's finished picture to the export path at the export quality
 * (PNG when the path ends in .png, else JPEG), then tells its callback on the main thread: the
 * file's uri, or an error when there is no picture or it can't be written.
 */
class SaveTask(val options: ExportOptions, val bitmap: Bitmap?) : Runnable {
    var callback: ImageLoadCallback? = null

    fun attachCallback(callback: ImageLoadCallback?) {
        this.callback = callback
    }

    override fun run() {
        val uri = try {
            val file = File(options.path)
            val format = if (options.path.endsWith(".png", true)) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG
            FileOutputStream(file).use { bitmap!!.compress(format, options.quality, it) }
            Uri.fromFile(file)
        } catch (e: Exception) {
            null
        }
        Handler(Looper.getMainLooper()).post {
            if (uri != null) callback?.onResult(uri) else callback?.onError()
        }
    }
}
