/*
 * Adds fixed tabs around each emitted category list before passing it to the wrapped collector:
 * "my", "hot" and "latest" first, the emitted categories in order, and "custom" last. So 5
 * categories become 9 entries, and an empty list becomes 4.
 */
package com.faceunity.fu_ui.view.sticker

import com.fenvaro.camera.beauty.fu.data.base.entity.sticker.StickerCategory
import kotlinx.coroutines.flow.FlowCollector

class StickerCategoryBuilder(private val upstream: FlowCollector<List<StickerCategory>>, private val fragment: StickerTabsFragment) : FlowCollector<List<StickerCategory>> {
    override suspend fun emit(value: List<StickerCategory>) {
        val categories = value as MutableList<StickerCategory>
        val arrayList = ArrayList<StickerCategory>()
        // Titles come from string resources through requireContext, which throws
        // IllegalStateException if the fragment is not attached.
        arrayList.add(StickerCategory("my", -1, -1, fragment.requireContext().getString(2131953005)))
        arrayList.add(StickerCategory("hot", -1, -1, fragment.requireContext().getString(2131953003)))
        arrayList.add(StickerCategory("latest", -1, -1, fragment.requireContext().getString(2131953004)))
        arrayList.addAll(categories)
        arrayList.add(StickerCategory("custom", -1, -1, fragment.requireContext().getString(2131953002)))
        // A new list is forwarded, and the emitted list itself is left unchanged.
        upstream.emit(arrayList)
    }
}
