package com.faceunity.fu_ui.view.sticker

import com.fenvaro.camera.beauty.fu.data.base.entity.sticker.StickerCategory
import kotlinx.coroutines.CoroutineScope

/** The block that the sticker tabs' page callback launches for the category of the page shown. */
class StickerCategoryUpdater(
    private val category: StickerCategory,
    private val fragment: StickerTabsFragment
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = clearCategorySelection(fragment, category)
}
