package com.fenvaro.photo.simple.collage.ui

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.net.Uri
import android.os.Environment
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
import java.io.File

/**
 * The simple collage's layout choice, filter and selection, and its export: the layout drawn at
 * 1080 pixels wide in the canvas's proportions, saved as a JPEG in the app's pictures folder.
 */
class EditorViewModel(application: Application) : AndroidViewModel(application) {
    val layoutFlow = MutableStateFlow(LayoutInput(SimpleCollageActivity.defaultMode(), 1))
    val exportResults = MutableSharedFlow<ExportResult>(extraBufferCapacity = 4)
    var currentFilter: ColorFilter? = null
    var selectedItems = -1

    fun export(layout: CollageLayout, paths: Array<String>, aspect: Float, background: Int, folder: String) {
        viewModelScope.launch {
            exportResults.emit(ExportResult.Progress(0))
            val result = withContext(Dispatchers.IO) {
                runCatching {
                    val bitmap = Bitmap.createBitmap(1080, (1080 / aspect).toInt(), Bitmap.Config.ARGB_8888)
                    val canvas = Canvas(bitmap)
                    canvas.drawColor(background)
                    val photos = paths.map { CollageEditorView.decode(it, 1080) }
                    layout.draw(canvas, photos, bitmap.width.toFloat(), bitmap.height.toFloat())
                    val dir = File(getApplication<Application>().getExternalFilesDir(Environment.DIRECTORY_PICTURES), folder)
                    dir.mkdirs()
                    val file = File(dir, "collage_${System.currentTimeMillis()}.jpg")
                    file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) }
                    ExportResult.Success(Uri.fromFile(file), file.path)
                }.getOrNull()
            }
            exportResults.emit(result ?: ExportResult.Failed)
        }
    }
}
