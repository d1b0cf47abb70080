/*
 * Two flow collectors for the sticker grid. The first submits sticker lists to the adapter and
 * looks up the selection again once each list is committed. The second applies the view model's
 * selection as a highlight, or defers it until the list is ready.
 */
package com.fenvaro.camera.makeup.sticker

import makeup.sticker.ui.StickerGridAdapter
import com.fenvaro.camera.makeup.domain.data.StickerCategory
import kotlinx.coroutines.flow.FlowCollector
import model.Sticker
import model.StickerState

class StickerListCollector(
    private val stickerAdapter: StickerGridAdapter,
    private val fragment: BaseStickerFragment,
    private val category: StickerCategory?,
) : FlowCollector<List<Sticker>> {
    override suspend fun emit(value: List<Sticker>) {
        stickerAdapter.submitList(
            value
        ) {
            // This runs only after the adapter has committed the new list, so the selection is
            // looked up against the rows now shown.
            fragment.viewModel.getSelectedSticker(category, stickerAdapter)
        }
    }
}

class SelectedStickerCollector(
    private val category: StickerCategory?,
    private val fragment: BaseStickerFragment,
    private val stickerAdapter: StickerGridAdapter,
) : FlowCollector<StickerState?> {
    override suspend fun emit(value: StickerState?) {
        if (value is Sticker) {
            // With a null category, only a sticker whose categoryName is also null passes the
            // category check.
            val categoryName = category?.name
            // The "hot" and "latest" tabs show stickers of every category
            if (categoryName == "hot" || categoryName == "latest" || categoryName == value.categoryName) {
                // If the list is not ready yet, only the pending flag is set, and the adapter
                // keeps its old highlight.
                if (fragment.isListReady) {
                    fragment.onStickerSelected(value.id)
                    stickerAdapter.setSelectedSticker(value)
                } else {
                    fragment.hasPendingSelection = true
                }
            } else {
                stickerAdapter.setSelectedSticker(null)
            }
        } else {
            stickerAdapter.setSelectedSticker(null)
        }
    }
}
