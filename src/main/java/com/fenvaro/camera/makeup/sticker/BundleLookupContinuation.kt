package com.fenvaro.camera.makeup.sticker

import com.fenvaro.camera.makeup.domain.data.StickerCategory
import kotlinx.coroutines.flow.FlowCollector

/**
 * The sticker panel's two collectors (BaseStickerPagerFragment): kind 0 takes the categories to the
 * pager's differ, kind 1 the selected sticker, which enables the "original" button (nothing to
 * take off while none is selected).
 */
class BundleLookupContinuation(val fragment: BaseStickerPagerFragment, val kind: Int) : FlowCollector<Any?> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> fragment.adapter.categoryDiffer.submitList(value as List<StickerCategory>)
            else -> fragment.viewBinding.tvOriginal.isEnabled = value != null
        }
    }
}
