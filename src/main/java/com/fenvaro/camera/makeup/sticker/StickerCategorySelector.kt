package com.fenvaro.camera.makeup.sticker

// Looks up the sticker for the given id and moves the pager to the tab of its category.
class StickerCategorySelector(
    private val baseStickerFragment2: BaseStickerPagerFragment,
    private val categoryId: String
) {

    suspend operator fun invoke() {
        val selectedSticker = baseStickerFragment2.viewModel.categoryRepository.getSticker(categoryId)
        // A null sticker leaves the pager where it is.
        if (selectedSticker != null) {
            val stickerAdapter = baseStickerFragment2.adapter
            // This finds the first page whose category name matches the sticker's, or -1 when no
            // page matches.
            val indexOfFirst = (0 until stickerAdapter.itemCount).firstOrNull { i -> baseStickerFragment2.adapter.categoryDiffer.currentList[i]?.name == selectedSticker.categoryName } ?: -1
            if (indexOfFirst >= 0) {
                // The pager jumps there without animating.
                baseStickerFragment2.viewBinding.pager.setCurrentItem(indexOfFirst, false)
            }
        }
    }

}
