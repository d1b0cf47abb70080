package com.fenvaro.lib.photos.editor.view

import android.media.MediaScannerConnection
import android.net.Uri
import android.util.Log

/** Hears the end of the rescan of a deleted save; nothing waits on it, so it only logs. */
class ScanCompletedListener : MediaScannerConnection.OnScanCompletedListener {
    override fun onScanCompleted(path: String?, uri: Uri?) {
        Log.d("SaveResultFragment", "rescanned $path")
    }
}
