package splitcompat

import android.content.Context
import java.io.File

/** Where installed split APKs lie: under the app's files, in splitcompat. */
class SplitStorage(private val context: Context) {
    fun installedApksDir(): File = File(context.filesDir, "splitcompat")

    companion object {
        @JvmStatic
        fun ensureDir(dir: File) {
            dir.mkdirs()
        }

        @JvmStatic
        fun fileFor(dir: File, name: String): File = File(dir, name)
    }
}
