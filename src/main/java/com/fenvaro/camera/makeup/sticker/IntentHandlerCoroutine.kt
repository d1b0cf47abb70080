package com.fenvaro.camera.makeup.sticker

import android.content.Intent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/**
 * The custom tab's picked images (MultiTypeCallback kind 4, the picker's result): handled off the
 * main thread, as StickerFragment's own launcher handles them.
 */
class IntentHandlerCoroutine(
    val fragment: StickerFragment,
    val data: Intent,
    completion: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.IO) {
            fragment.pickedUrisHandling(data)
        }
    }
}
