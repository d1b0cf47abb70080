package storage

import android.content.Context
import java.io.File

object StoragePaths {
    /** The app's own folder of the given type on external storage, or under its files when
     * there is none. */
    @JvmStatic
    fun externalFilesPath(context: Context, type: String?): String =
        (context.getExternalFilesDir(type) ?: File(context.filesDir, type ?: "")).path
}
