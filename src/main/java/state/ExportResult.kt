package state

import android.net.Uri

/**
 * How the simple collage's export goes: its percent done, the saved image, or a failure.
 */
sealed class ExportResult {
    data class Progress(val progress: Int) : ExportResult()

    data class Success(val uri: Uri, val path: String) : ExportResult()

    data object Failed : ExportResult()
}
