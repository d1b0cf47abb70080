package app.gift

import android.os.Handler
import android.os.Looper
import java.io.File
import java.net.URL

/** Fetches a gift icon into its file, once; the callback runs on the main thread when it is there. */
object GiftDownloader {
    @JvmStatic
    fun download(path: String, url: String, callback: Runnable) {
        val file = File(path)
        if (file.exists()) {
            callback.run()
            return
        }
        Thread {
            try {
                file.parentFile?.mkdirs()
                val part = File("$path.part")
                URL(url).openStream().use { input -> part.outputStream().use { input.copyTo(it) } }
                if (part.renameTo(file)) Handler(Looper.getMainLooper()).post(callback)
            } catch (e: Exception) {
                File("$path.part").delete()
            }
        }.start()
    }
}
