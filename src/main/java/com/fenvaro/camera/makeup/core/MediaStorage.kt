/*
 * Holds the camera folder location and helpers that build a save path and read a row's DATA path.
 */
package com.fenvaro.camera.makeup.core

import android.content.ContentResolver
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import java.io.File

/**
 * Media storage constants and file-path helpers.
 */
object MediaStorage {

    /**
     * The trailing /Camera applies to both branches: a relative DCIM/Camera for RELATIVE_PATH from
     * Q, an absolute external path before it.
     */
    val SAVE_DIRECTORY: String =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Environment.DIRECTORY_DCIM
        } else {
            @Suppress("DEPRECATION")
            Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM
            ).toString()
        } + "/Camera"

    fun generateFilepath(
        directory: String?,
        fileName: String,
        image: Boolean
    ): String? {
        // A null directory means SAVE_DIRECTORY; only a failed mkdirs returns null.
        val saveDirectory = directory ?: SAVE_DIRECTORY
        val dir = File(saveDirectory)
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                Log.e("MediaStorage", "generateFilepath mkdirs($saveDirectory): fail")
                return null
            }
        }
        val ext = if (image) ".jpg" else ".mp4"
        return "$saveDirectory/$fileName$ext"
    }

    /**
     * Only DATA is projected, hence index 0. A null cursor or no rows yields null, and use closes
     * the cursor even on the early return.
     */
    fun queryDataPath(resolver: ContentResolver, uri: Uri): String? {
        val projection = arrayOf(MediaStore.MediaColumns.DATA)
        resolver.query(uri, projection, null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                return cursor.getString(0)
            }
        }
        return null
    }
}
