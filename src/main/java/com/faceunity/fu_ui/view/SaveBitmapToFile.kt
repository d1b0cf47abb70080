/*
 * Writes a bitmap as a full-quality JPEG into the camera media directory, named after the current
 * second, then asks the media scanner to index it. After a successful write it refreshes the file
 * entry on the lifecycle scope. A null bitmap or a failed write leaves the file entry as it was.
 */
package com.faceunity.fu_ui.view

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.util.Log
import androidx.lifecycle.lifecycleScope
import com.faceunity.fu_ui.utils.MediaFiles
import kotlinx.coroutines.launch
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.GregorianCalendar
import java.util.Locale

/**
 * 保存图片
 */
fun CaptureFragment.SaveBitmapToFile(bitmap: Bitmap?) {
    val context = getContext()
    var filePath: String? = null
    bitmap?.let {
        val dirPath = MediaFiles.cameraDir
        val destDir = File(dirPath)
        if (!destDir.exists()) {
            destDir.mkdirs()
        }
        val calendar = GregorianCalendar()
        val sdf = SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US)
        // A capture at 14:05:09 gets a name ending in -140509.jpeg, with the date digits in front.
        val dateStr = sdf.format(calendar.time) + ".jpeg"
        val file = File(dirPath, dateStr)
        // Two saves in the same second get the same name, so the older file is removed and the new
        // image replaces it.
        if (file.exists()) {
            file.delete()
        }
        var stream: FileOutputStream? = null
        var isSuccess = false
        try {
            stream = FileOutputStream(file)
            val compressed = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
            stream.flush()
            // Success requires compress to report true and flush to throw nothing; any exception is logged.
            isSuccess = compressed
            if (!compressed) {
                Log.e("CaptureFragment", "Bitmap compress failed: " + file.absolutePath)
            }
        } catch (ignore: Exception) {
            Log.e("CaptureFragment", "Save bitmap failed: " + file.absolutePath, ignore)
        } finally {
            try {
                stream?.close()
            } catch (ee: IOException) {
            }
        }
        if (isSuccess) {
            val uri = Uri.fromFile(file)
            val actionIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri)
            // The context must be non-null here. The broadcast asks the media scanner to add the
            // file to the media store.
            context!!.sendBroadcast(actionIntent)
            filePath = file.absolutePath
        }
    }
    // filePath is set only after a successful write, so the refresh runs only for images that were
    // saved.
    filePath?.let {
        lifecycleScope.launch {
            RefreshFileEntry(it)
        }
    }
}
