/*
 * Keeps the grid's highlighted sticker in step with the view model's selection, passing each
 * selection to SelectedStickerCollector only while the fragment is at least started. invoke stays
 * suspended for as long as that collection runs.
 */
package com.fenvaro.camera.makeup.sticker

import makeup.sticker.ui.StickerGridAdapter
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import com.fenvaro.camera.makeup.domain.data.StickerCategory

class StickerCategoryObserver(
    private val fragment: BaseStickerFragment,
    private val stickerCategory: StickerCategory,
    private val stickerAdapter: StickerGridAdapter
) {
    suspend operator fun invoke() {
        fragment.viewModel.selectedStickerFlow
            .flowWithLifecycle(fragment.lifecycle, Lifecycle.State.STARTED)
            .collect(
                SelectedStickerCollector(
                    stickerCategory,
                    fragment,
                    stickerAdapter
                )
            )
    }
}
