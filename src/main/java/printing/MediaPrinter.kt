package printing

import android.app.Activity
import android.net.Uri
import android.util.Log
import androidx.print.PrintHelper
import java.io.FileNotFoundException

/**
 * Prints gallery photos through the system print service, each fitted to the page. count is the
 * number of photos of the job.
 */
class MediaPrinter(private val activity: Activity) {
    var count = 0

    fun print(uri: Uri, jobName: String) {
        val helper = PrintHelper(activity)
        helper.scaleMode = PrintHelper.SCALE_MODE_FIT
        try {
            helper.printBitmap(jobName, uri)
        } catch (e: FileNotFoundException) {
            Log.e("MediaPrinter", "print: $uri", e)
        }
    }
}
