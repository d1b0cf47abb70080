/*
 * Runnable with three lateinit fields, all to be set before run; the response body is copied into
 * a .tmp file next to the target and renamed over it only once the copy has finished.
 */
package download

import android.content.Context
import android.util.Log
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/**
 * Fetches a region's remote strings.xml into files/string/COUNTRY/strings.xml. Kind 0 is the
 * only kind. A failed download leaves any earlier copy in place.
 */
class StringsDownloader(private val kind: Int) : Runnable {
    lateinit var url: String
    lateinit var context: Context
    lateinit var country: String

    override fun run() {
        when (kind) {
            0 -> download()
        }
    }

    private fun download() {
        val target = File(context.filesDir, "string/$country/strings.xml")
        // A download cut short leaves only this .tmp file, which the catch deletes, so the target
        // never holds half a file.
        val partial = File(target.path + ".tmp")
        try {
            val connection = URL(url).openConnection() as HttpURLConnection
            try {
                // Any status other than 200 writes nothing, and the finally still disconnects.
                if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                    return
                }
                target.parentFile?.mkdirs()
                connection.inputStream.use { input ->
                    partial.outputStream().use { input.copyTo(it) }
                }
                partial.renameTo(target)
            } finally {
                connection.disconnect()
            }
        } catch (e: Exception) {
            partial.delete()
            Log.e("StringsDownloader", "download $url failed", e)
        }
    }
}
