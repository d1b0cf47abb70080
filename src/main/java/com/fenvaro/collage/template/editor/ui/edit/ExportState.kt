package com.fenvaro.collage.template.editor.ui.edit

import android.net.Uri

/** How the template editor's export goes: its progress, the saved image (its uri and name), or a failure. */
sealed class ExportState {
    data class Progress(val value: Int) : ExportState()

    data class Success(val uri: Uri, val name: String) : ExportState()

    data object Failed : ExportState()
}
