package com.faceunity.fu_ui.view.sticker

import com.fenvaro.camera.beauty.fu.data.base.entity.sticker.StickerCategory

// Stores a copy of a selected category with its selection cleared
suspend fun clearCategorySelection(fragment: StickerTabsFragment, category: StickerCategory) {
    // A category that is not selected causes no insert.
    if (category.isSelected) {
        val updated = StickerCategory(category)
        updated.isSelected = false
        fragment.categoryViewModel.insertCategory(updated)
    }
}
