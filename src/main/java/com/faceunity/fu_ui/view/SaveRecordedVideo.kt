package com.faceunity.fu_ui.view

import android.content.ContentValues
import android.os.Environment
import android.provider.MediaStore
import java.io.File

/**
 * Work on the edit screen's thread, by kind. Kind 1: the kept recording (cacheFile) is copied into
 * MediaStore's videos under DCIM/Camera and its temporary file deleted.
 */
class SaveRecordedVideo(val fragment: CaptureFragment, val kind: Int) : Runnable {

    override fun run() {
        if (kind != 1) return
        val file = fragment.cacheFile ?: return
        val resolver = (fragment.context ?: return).applicationContext.contentResolver
        val values = ContentValues()
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.name)
        values.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4")
        values.put(MediaStore.MediaColumns.DATE_TAKEN, System.currentTimeMillis())
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + File.separator + "Camera")
        val uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values) ?: return
        resolver.openOutputStream(uri)?.use { out -> file.inputStream().use { it.copyTo(out) } }
        file.delete()
        fragment.cacheFile = null
    }
}
