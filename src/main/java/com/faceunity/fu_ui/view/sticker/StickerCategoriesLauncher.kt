/*
 * Each time the tab fragment's view lifecycle reaches CREATED, collects the category view model's
 * getAllStickers flow. Each list passes through StickerCategoryBuilder, which adds fixed tabs, and
 * then into StickerCategoriesCollector kind 0, which fills the tab adapter.
 */
package com.faceunity.fu_ui.view.sticker

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

class StickerCategoriesLauncher(private val fragment: StickerTabsFragment) {

    class StickerCategoriesCollection(private val fragment: StickerTabsFragment) {
        suspend operator fun invoke() {
            fragment.getCategoryViewModel().getAllStickers().collect(StickerCategoryBuilder(StickerCategoriesCollector(fragment, 0), fragment))
        }
    }

    suspend operator fun invoke() {
        fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
            StickerCategoriesCollection(fragment)()
        }
    }
}
