package com.faceunity.fu_ui.utils

import android.content.ContentResolver
import android.graphics.Bitmap
import android.net.Uri
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The watermarked photo's save: the composite is written over the image at imageUri, and the
 * callback gets that uri on the main thread.
 */
class SaveImageCoroutine(
    private val resolver: ContentResolver,
    private val imageUri: Uri,
    private val callback: (Uri) -> Unit,
    private val composite: Bitmap,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        resolver.openOutputStream(imageUri, "w")?.use { stream ->
            composite.compress(Bitmap.CompressFormat.JPEG, 100, stream)
            stream.flush()
        }
        withContext(Dispatchers.Main) { callback(imageUri) }
    }
}
