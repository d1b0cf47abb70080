/*
 * Emits a fresh ArrayList copy, so later additions to or removals from stickerList don't change
 * what collectors received.
 */
package com.fenvaro.camera.makeup.commonui.viewmodel

internal class StickerListEmitter(private val viewModel: StickerViewModel) {
    suspend operator fun invoke() {
        viewModel._stickerListFlow.emit(ArrayList(viewModel.stickerList))
    }
}
