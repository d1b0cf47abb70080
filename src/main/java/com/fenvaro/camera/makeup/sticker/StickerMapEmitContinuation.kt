package com.fenvaro.camera.makeup.sticker

import com.fenvaro.camera.makeup.domain.data.StickerCategory
import kotlinx.coroutines.flow.FlowCollector
import sticker.model.StickerEntity

/**
 * The sticker panel's tabs out of every sticker row (BaseStickerPagerFragment): one category a
 * category name, in the order the rows first name it, with its sticker count, marked new when one
 * of its stickers is new or updated; the list goes on to [downstream].
 */
class StickerMapEmitContinuation(
    val downstream: FlowCollector<Any?>,
    val fragment: BaseStickerPagerFragment
) : FlowCollector<List<StickerEntity>> {
    override suspend fun emit(value: List<StickerEntity>) {
        val categories = value.groupBy { it.categoryName }.entries.mapIndexed { order, (name, stickers) ->
            StickerCategory(name, name, order, stickers.size, stickers.any { it.isNewOrUpdate })
        }
        downstream.emit(categories)
    }
}
