/*
 * Deletes the fragment's media entry through the content resolver. It does nothing without a URI
 * or a context, and any exception is only logged.
 */
package com.faceunity.fu_ui.view

import android.util.Log

internal suspend fun PreviewFragment.deleteFileCoroutine() {
    try {
        val uri = mediaUri
        if (uri != null) {
            context?.contentResolver?.delete(uri, null, null)
        }
    } catch (e: Exception) {
        Log.e("Cap*PreviewFragment", "Delete file error", e)
    }
}
