package com.faceunity.fu_ui.utils

import android.content.ContentResolver
import android.graphics.Bitmap
import android.net.Uri
import com.fenvaro.camera.makeup.core.ImageSaver
import kotlinx.coroutines.CoroutineScope

/**
 * The camera's photo save, run as a coroutine: ImageSaver writes the shot to MediaStore, turned by
 * orientation, and the callback gets the saved (uri, path) on the main thread.
 */
class SaveImageTask(
    private val image: Bitmap,
    private val orientation: Int,
    private val resolver: ContentResolver,
    private val callback: (Pair<Uri?, String?>) -> Any?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        ImageSaver.save(image, orientation, resolver) { callback(it) }
    }
}
