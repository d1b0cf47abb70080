/*
 * Keeps the simple collage's layout choice, colour filter and selection, and runs its export off
 * the main thread. The layout is drawn on a new bitmap filled with the background and written as a
 * JPEG to the media store. The outcome goes out on exportResults as Progress, then Success or
 * Failed.
 */
package com.fenvaro.photo.simple.collage.ui

import android.app.Application
import android.content.ContentValues
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.os.Environment
import android.provider.MediaStore
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.fenvaro.photo.simple.collage.widget.CollageEditorView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import layout.CollageLayout
import state.ExportResult
import state.LayoutInput

/**
 * The simple collage's layout choice, filter and selection, and its export: the layout drawn at
 * 1080 pixels wide in the canvas's proportions, saved as a JPEG in the gallery's Pictures/FOLDER.
 */
class EditorViewModel(application: Application) : AndroidViewModel(application) {
    val layoutFlow = MutableStateFlow(LayoutInput(SimpleCollageActivity.defaultMode(), 1))
    val exportResults = MutableSharedFlow<ExportResult>(extraBufferCapacity = 4)
    var currentFilter: ColorFilter? = null
    var selectedItems = -1

    fun export(layout: CollageLayout, paths: Array<String>, aspect: Float, background: Int, folder: String) {
        viewModelScope.launch {
            // Progress 0 goes out before the IO work starts.
            exportResults.emit(ExportResult.Progress(0))
            val result = withContext(Dispatchers.IO) {
                // Any exception here, the !! checks below included, becomes null and so Failed.
                runCatching {
                    // Height is the width over the aspect: an aspect of 0.75 gives 1080 by 1440.
                    val bitmap = Bitmap.createBitmap(1080, (1080 / aspect).toInt(), Bitmap.Config.ARGB_8888)
                    val canvas = Canvas(bitmap)
                    canvas.drawColor(background)
                    // Photos are decoded near 1080 on the longer side; an unreadable file stays
                    // null in the list given to the layout.
                    val photos = paths.map { CollageEditorView.decode(it, 1080) }
                    layout.draw(canvas, photos, bitmap.width.toFloat(), bitmap.height.toFloat())
                    val resolver = getApplication<Application>().contentResolver
                    val values = ContentValues().apply {
                        put(MediaStore.Images.Media.DISPLAY_NAME, "collage_${System.currentTimeMillis()}.jpg")
                        put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                        put(MediaStore.Images.Media.RELATIVE_PATH, "${Environment.DIRECTORY_PICTURES}/$folder/")
                    }
                    val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)!!
                    resolver.openOutputStream(uri)!!.use { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) }
                    // The path is read back from the DATA column; with no row or value the success
                    // carries an empty path.
                    val path = resolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)
                        ?.use { if (it.moveToFirst()) it.getString(0) else null }
                    ExportResult.Success(uri, path.orEmpty())
                }.getOrNull()
            }
            exportResults.emit(result ?: ExportResult.Failed)
        }
    }
}
