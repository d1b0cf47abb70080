/*
 * Wraps the fetched category list in fixed entries before passing it downstream. My, hot and
 * latest go first and custom goes last, each with order and count -1 and the new flag off.
 */
package com.fenvaro.camera.makeup.sticker

import com.fenvaro.camera.makeup.cam.R
import com.fenvaro.camera.makeup.domain.data.StickerCategory
import kotlinx.coroutines.flow.FlowCollector

class StickerCategoryMapper(
    private val upstream: FlowCollector<List<StickerCategory>>,
    private val fragment: BaseStickerPagerFragment
) : FlowCollector<List<StickerCategory>> {
    override suspend fun emit(value: List<StickerCategory>) {
        val stickerCategories = value
        val list = ArrayList<StickerCategory>()
        list.add(StickerCategory("my", fragment.resources.getString(R.string.my), -1, -1, false))
        list.add(StickerCategory("hot", fragment.resources
            .getString(R.string.hot), -1, -1, false))
        list.add(StickerCategory("latest", fragment.resources
            .getString(R.string.latest), -1, -1, false))
        // Fetched categories keep their order. For example, three fetched give seven entries, and
        // an empty list gives four.
        list.addAll(stickerCategories)
        list.add(StickerCategory("custom", fragment.resources
            .getString(R.string.custom), -1, -1, false))
        upstream.emit(list)
    }
}
