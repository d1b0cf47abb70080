package imaging

import android.content.Context
import android.graphics.Bitmap
import android.os.Environment
import storage.StoragePaths
import java.io.File
import java.io.FileOutputStream

/** Sizes and files of the editor's cutouts. */
object MaskHelper {
    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    /**
     * Writes the cutout as a PNG into the folder name under Pictures (the tools' save name:
     * editorCutout, which the editor empties when it opens, or the sticker grid's stickerCustom) and
     * returns its path; null when there is no bitmap or the write fails.
     */
    @JvmStatic
    fun saveBitmap(context: Context, bitmap: Bitmap?, name: String?): String? {
        if (bitmap == null || bitmap.isRecycled) return null
        val folder = File(StoragePaths.externalFilesPath(context, Environment.DIRECTORY_PICTURES), name ?: "editorCutout")
        folder.mkdirs()
        val file = File(folder, System.currentTimeMillis().toString() + ".png")
        return try {
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            file.path
        } catch (e: Exception) {
            null
        }
    }
}
