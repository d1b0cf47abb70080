/*
 * Copies an exported video file into the shared video collection, deletes the temporary file, and
 * then on the main thread dismisses the fragment's progress dialog and, if a Uri was obtained,
 * shows a preview of it. store returns (null, null) for any rejection or failure. On Q and above
 * it inserts a pending MediaStore row, streams the file into it and then publishes it. Below Q it
 * copies the file to a generated path and registers that path.
 */
package com.fenvaro.camera.makeup.cam.editor

import com.fenvaro.camera.makeup.cam.R
import android.content.ContentResolver
import android.content.ContentValues
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import com.fenvaro.camera.makeup.cam.editor.preview.VideoPreviewFragment
import com.fenvaro.camera.makeup.core.MediaStorage
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class VideoSaveCoroutine(
    private val fragment: VideoEditFragment,
    private val outputFile: File
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    /** Run as a launched block (the export listener, EditorFileHolder). */
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = save()

    suspend fun save() {
        val resolver = fragment.requireContext().contentResolver
        val (videoUri, videoFilePath) = store(resolver)

        // The temporary export is deleted whether or not store succeeded.
        if (outputFile.exists()) {
            outputFile.delete()
        }
        // The dialog and fragment work in VideoPreviewShower must run on the main thread.
        withContext(Dispatchers.Main) {
            VideoPreviewShower(videoUri).show()
        }
    }

    private fun store(resolver: ContentResolver): Pair<Uri?, String?> {
        // An empty export is never saved.
        if (outputFile.length() == 0L) {
            return Pair(null, null)
        }
        // The inner catch turns a bad data source or unparsable duration into null, and release
        // still runs in that case; a missing duration also yields null and aborts the save.
        val duration = try {
            val retriever = MediaMetadataRetriever()
            val extracted = try {
                retriever.setDataSource(outputFile.path)
                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLong()
            } catch (e: Exception) {
                null
            }
            retriever.release()
            extracted
        } catch (e: Exception) {
            null
        } ?: return Pair(null, null)
        // Duration is in milliseconds, so clips under one second are rejected, for example 850 is
        // refused and 1000 is kept.
        if (duration < 1000) {
            return Pair(null, null)
        }
        val dateTaken = System.currentTimeMillis()
        val mediaName = "VIDEO_${
            SimpleDateFormat("yyyyMMdd-HHmmss", Locale.getDefault())
                .format(dateTaken)
        }"
        // The display name is the timestamped title with .mp4 appended, for example
        // VIDEO_yyyyMMdd-HHmmss.mp4 in that pattern.
        val displayName = "$mediaName.mp4"
        val values = ContentValues()
        values.put(MediaStore.MediaColumns.TITLE, mediaName)
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, displayName)
        values.put(MediaStore.MediaColumns.DATE_TAKEN, dateTaken)
        // DATE_MODIFIED is in seconds while DATE_TAKEN is in milliseconds, hence the division; for
        // example 5432 ms becomes 5.
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, dateTaken / 1000)
        values.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4")
        val sdkVersion = Build.VERSION.SDK_INT
        val saveDirectoryString = MediaStorage.SAVE_DIRECTORY
        if (sdkVersion >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, saveDirectoryString)
            // A pending row is hidden from other apps until IS_PENDING is cleared after the copy.
            values.put(MediaStore.MediaColumns.IS_PENDING, 1)

            val uri = resolver.insert(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                values
            ) ?: return Pair(null, null)
            try {
                resolver.openOutputStream(uri)?.use { out ->
                    outputFile.inputStream().use { input ->
                        input.copyTo(out)
                    }
                }
                val updateValues = ContentValues()
                updateValues.put(MediaStore.Video.Media.SIZE, outputFile.length())
                updateValues.put(MediaStore.Video.Media.DURATION, duration)
                // Clearing IS_PENDING publishes the item, together with its final size and
                // duration.
                updateValues.put(MediaStore.Video.Media.IS_PENDING, 0)
                resolver.update(uri, updateValues, null, null)
                val imageFilePath = MediaStorage.queryDataPath(resolver, uri)
                return Pair(uri, imageFilePath)
            } catch (e: Exception) {
                // The incomplete pending row is removed.
                runCatching { resolver.delete(uri, null, null) }
            }
        } else {
            // If no target path can be generated the save is abandoned.
            val imageFilePath = MediaStorage.generateFilepath(
                saveDirectoryString, mediaName, false
            ) ?: return Pair(null, null)
            val imageFile = File(imageFilePath)
            try {
                FileInputStream(outputFile).use { inputs ->
                    FileOutputStream(imageFile).use { outputs -> inputs.copyTo(outputs) }
                }
                // Before Q the row points at the copied file through DATA, and the size is
                // measured after the copy.
                values.put(MediaStore.Video.Media.DATA, imageFilePath)
                values.put(MediaStore.Video.Media.SIZE, imageFile.length())
                val uri = resolver.insert(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    values
                )
                // insert may return null here, in which case the file stays written but no preview
                // is shown.
                return Pair(uri, imageFilePath)
            } catch (e: Exception) {
                // Do nothing
            }
        }
        // Reached only after a failure was caught in either branch.
        return Pair(null, null)
    }

    private inner class VideoPreviewShower(private val videoUri: Uri?) {
        fun show() {
            // The progress dialog is dismissed and cleared on every outcome, before the Uri is
            // checked.
            fragment.progressDialog?.dismiss()
            fragment.progressDialog = null

            if (videoUri != null) {
                // The preview is added on top inside the child fragment manager, and
                // commitAllowingStateLoss keeps a commit made after the state was saved from
                // throwing.
                with(fragment.childFragmentManager.beginTransaction()) {
                    add(
                        R.id.preview_fragment,
                        VideoPreviewFragment(
                            videoUri,
                            2
                        )
                    )
                    commitAllowingStateLoss()
                }
            }
        }
    }
}
