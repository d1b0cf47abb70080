/*
 * Saves a bitmap as a JPEG in the camera folder and reports where it went. From Android Q it
 * inserts a hidden MediaStore row and streams the bytes into it. Before Q it writes a file under
 * MediaStorage.SAVE_DIRECTORY and registers that path. Either way the (Uri, path) pair goes to the
 * callback on the main thread.
 */
package com.fenvaro.camera.makeup.core

import android.content.ContentResolver
import android.content.ContentValues
import android.graphics.Bitmap
import android.graphics.Matrix
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Single-responsibility image save: writes a [Bitmap] to MediaStore (DCIM/Camera) and invokes
 * [callback] with the inserted [Uri] and absolute path, or (null, null) on failure.
 */
object ImageSaver {

    /**
     * Rotation, compression and resolver calls run on the caller's dispatcher; only the callback
     * moves to Main, so callers choose where the blocking I/O happens.
     */
    suspend fun save(
        image: Bitmap,
        orientation: Int,
        resolver: ContentResolver,
        callback: (Pair<Uri?, String?>) -> Unit
    ) {
        // Only 90, 180 and 270 rotate. A 4000×3000 image at 90 becomes 3000×4000, so WIDTH and
        // HEIGHT come from outBitmap.
        val outBitmap = if (orientation == 90 || orientation == 180 || orientation == 270) {
            val matrix = Matrix().apply { postRotate(orientation.toFloat()) }
            Bitmap.createBitmap(image, 0, 0, image.width, image.height, matrix, true)
        } else {
            image
        }

        val currentTime = System.currentTimeMillis()
        // The name has one-second resolution, so two saves in the same second share a title.
        val title = "IMG_" + SimpleDateFormat("yyyyMMdd-HHmmss", Locale.getDefault()).format(Date(currentTime))
        val displayName = title + ".jpg"
        val contentValues = ContentValues(8).apply {
            put(MediaStore.Images.ImageColumns.TITLE, title)
            put(MediaStore.Images.ImageColumns.DISPLAY_NAME, displayName)
            put(MediaStore.Images.ImageColumns.DATE_TAKEN, currentTime)
            // DATE_TAKEN is in milliseconds, DATE_MODIFIED in seconds, hence the division.
            put(MediaStore.MediaColumns.DATE_MODIFIED, currentTime / 1000)
            put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
            put(MediaStore.MediaColumns.WIDTH, outBitmap.width)
            put(MediaStore.MediaColumns.HEIGHT, outBitmap.height)
        }
        val collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val result: Pair<Uri?, String?> = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            var pendingUri: Uri? = null
            try {
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, MediaStorage.SAVE_DIRECTORY)
                // IS_PENDING 1 keeps the row hidden from other apps until the flag is cleared
                // below.
                contentValues.put(MediaStore.MediaColumns.IS_PENDING, 1)
                val uri = resolver.insert(collection, contentValues)
                pendingUri = uri
                if (uri != null) {
                    resolver.openOutputStream(uri)?.use { stream ->
                        outBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                        stream.flush()
                    }
                    // Clearing first makes the update change IS_PENDING alone.
                    contentValues.clear()
                    contentValues.put(MediaStore.MediaColumns.IS_PENDING, 0)
                    resolver.update(uri, contentValues, null, null)
                    // Dropped before the path query, so a failure there does not delete the now
                    // visible image.
                    pendingUri = null
                    Pair(uri, MediaStorage.queryDataPath(resolver, uri))
                } else {
                    Pair(null, null)
                }
            } catch (e: Exception) {
                // Removes the hidden entry that never received its bytes.
                pendingUri?.let { runCatching { resolver.delete(it, null, null) } }
                Pair(null, null)
            }
        } else {
            // Before Q the file is written directly, then registered with its DATA path and size.
            // A photo saved earlier in the same second keeps its file: this one takes the next
            // free name, IMG_<time>_1.jpg and on.
            var name = title
            var copy = 0
            while (File(MediaStorage.SAVE_DIRECTORY, "$name.jpg").exists()) name = title + "_" + ++copy
            contentValues.put(MediaStore.Images.ImageColumns.TITLE, name)
            contentValues.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, "$name.jpg")
            // If the directory cannot be created this is null, and the save reports (null, null).
            val path = MediaStorage.generateFilepath(MediaStorage.SAVE_DIRECTORY, name, true)
            if (path != null) {
                try {
                    val file = File(path)
                    FileOutputStream(file).use { stream ->
                        outBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                        stream.flush()
                    }
                    val size = if (file.exists()) file.length() else 0L
                    contentValues.put(MediaStore.MediaColumns.DATA, path)
                    contentValues.put(MediaStore.MediaColumns.SIZE, size)
                    // A null insert still returns the written path, paired with a null Uri.
                    val uri = resolver.insert(collection, contentValues)
                    Pair(uri, path)
                } catch (e: Exception) {
                    Pair(null, null)
                }
            } else {
                Pair(null, null)
            }
        }
        withContext(Dispatchers.Main) { callback(result) }
    }
}
