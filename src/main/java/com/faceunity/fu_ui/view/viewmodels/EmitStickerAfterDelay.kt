/*
 * Waits 100 ms, cancellably, then sets effectFlow's value to a StickerItem wrapping the bundle.
 */
package com.faceunity.fu_ui.view.viewmodels

import kotlinx.coroutines.delay
import app.sticker.model.StickerBundle

suspend fun FaceUnityViewModel.emitStickerAfterDelay(stickerBean: StickerBundle) {
    delay(100L)
    effectFlow.value = StickerItem(stickerBean)
}
