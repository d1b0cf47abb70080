package com.faceunity.fu_ui.view.viewmodels

import app.sticker.model.StickerBundle

/**
 * Not a data class, so equality is by instance.
 */
class StickerItem(val stickerBean: StickerBundle) : UiEvent() {
    /** The sticker by the name the camera screen's collector reads (StateCollector kind 5). */
    val sticker get() = stickerBean
}
