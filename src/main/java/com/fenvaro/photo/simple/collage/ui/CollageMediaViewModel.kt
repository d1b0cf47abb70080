package com.fenvaro.photo.simple.collage.ui

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * The simple collage's saved image: the export's progress (-1 when none runs), the saved file,
 * and the requests to go home from it.
 */
class CollageMediaViewModel : ViewModel() {
    val exportProgress = MutableStateFlow(-1)
    val savedUri = MutableStateFlow<Uri?>(null)
    var savedPath: String? = null
        private set
    val homeRequests = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    fun updateExportProgress(progress: Int) {
        exportProgress.value = progress
    }

    fun onExportSucceeded(outputUri: Uri, outputPath: String, mimeType: String) {
        exportProgress.value = -1
        savedPath = outputPath
        savedUri.value = outputUri
    }

    fun onExportFailed() {
        exportProgress.value = -1
    }

    fun requestHome() {
        viewModelScope.launch { homeRequests.emit(Unit) }
    }
}
