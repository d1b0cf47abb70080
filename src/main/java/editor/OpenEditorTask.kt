package editor

import android.app.Activity
import android.net.Uri
import app.editor2.ExportLauncher

/**
 * Opens the photo editor on one gallery item, as the gallery's own single pick does (after the
 * interstitial, if one shows). path is the file of a video item.
 */
class OpenEditorTask(
    private val activity: Activity,
    private val uri: Uri?,
    @JvmField val path: String? = null
) : () -> Unit {
    override fun invoke() {
        val launcher = ExportLauncher(activity)
        launcher.uri = uri
        launcher.mode = "single"
        launcher.build().start()
    }
}
