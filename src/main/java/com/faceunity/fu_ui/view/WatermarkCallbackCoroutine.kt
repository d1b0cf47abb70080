/*
 * Hands the unchanged image URI to the callback, the fallback used when no watermarked copy is
 * made.
 */
package com.faceunity.fu_ui.view

import android.net.Uri

internal suspend fun WatermarkSaveCoroutine(callback: (Uri) -> Unit, imageUri: Uri) {
    callback.invoke(imageUri)
}
