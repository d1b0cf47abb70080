package com.fenvaro.collage.template.editor.ui.edit

import android.net.Uri
import com.fenvaro.photos.gallery.simple.viewmodel.MediaViewModel
import progress.ProgressEvent

/** The template editor's export as the screen's media view model shows it: its progress, 100 at most. */
internal fun MediaViewModel.setExportProgress(value: Int) {
    progress.value = ProgressEvent(value == 0, false, value.coerceAtMost(100), 100)
}

/** A failed export ends the progress. */
internal fun MediaViewModel.resetExport() {
    progress.value = ProgressEvent(false, true, 0, 100)
}

/** The exported image (already in the gallery, under uri) ends the progress, and the media lists load again. */
internal fun MediaViewModel.saveExportedImage(uri: Uri, name: String, mimeType: String) {
    progress.value = ProgressEvent(false, true, 100, 100)
    reload()
}
