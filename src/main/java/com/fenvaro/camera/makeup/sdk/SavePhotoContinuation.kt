/*
 * Saves an editor bitmap. It reaches the EditorFragment through casts from photoCallback's target
 * and its callback, takes the content resolver from the fragment's context, and runs
 * ImageSaver.save on an IO coroutine. It returns without saving when the context or resolver is
 * null.
 */
package com.fenvaro.camera.makeup.sdk

import android.graphics.Bitmap
import com.fenvaro.camera.makeup.cam.editor.EditorFragment
import com.fenvaro.camera.makeup.cam.editor.PreviewDisplayHandler
import com.fenvaro.camera.makeup.core.ImageSaver
import com.fenvaro.camera.makeup.core.MediaStorage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import makeup.sdk.bridge.MakeupSessionObserver

internal fun MakeupLifecycleObserver.savePhoto(bitmap: Bitmap) {
    val consumer = this.photoCallback.target as MakeupSessionObserver
    // !! throws if callback is null; either cast throws if the type differs.
    val fragment = consumer.callback!!.concrete as EditorFragment
    val context = fragment.context ?: return
    val resolver = context.contentResolver ?: return
    val directory = MediaStorage.SAVE_DIRECTORY
    val displayHandler = PreviewDisplayHandler(fragment, 2)

    // A new scope with no parent job, so this save is not cancelled with the fragment or
    // lifecycle.
    CoroutineScope(Dispatchers.IO).launch {
        ImageSaver.save(bitmap, 0, resolver, displayHandler)
    }
}
