package com.faceunity.fu_ui.view

import android.content.ContentValues
import android.os.Environment
import android.provider.MediaStore
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/**
 * The recorder's finished video (FuCameraPresenter's recordHelper hands it through
 * androidx.appcompat.app.H_2 kind 28): copied into MediaStore's videos under DCIM/Camera, the
 * temporary file deleted, then the capture preview opens on it. A missing or empty file is dropped.
 */
fun CameraFragment.saveRecordedVideo(file: File?) {
    if (file == null || file.length() == 0L) return
    val resolver = requireContext().applicationContext.contentResolver
    lifecycleScope.launch(Dispatchers.IO) {
        val values = ContentValues()
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.name)
        values.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4")
        values.put(MediaStore.MediaColumns.DATE_TAKEN, System.currentTimeMillis())
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + File.separator + "Camera")
        val uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values) ?: return@launch
        resolver.openOutputStream(uri)?.use { out -> file.inputStream().use { it.copyTo(out) } }
        val path = file.absolutePath
        file.delete()
        withContext(Dispatchers.Main) { OpenVideoPreview(uri, path) }
    }
}
