/*
 * Saves a copy of a sticker category with its new-or-updated flag cleared, through the pager
 * fragment's view model. The copy is a new object, so the category passed in keeps its flag. The
 * save is launched and not awaited.
 */
package com.fenvaro.camera.makeup.sticker

import androidx.lifecycle.viewModelScope
import com.fenvaro.camera.makeup.commonui.viewmodel.SaveStickerCategoryJob
import com.fenvaro.camera.makeup.domain.data.StickerCategory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class CategoryCopyAction(
    private val category: StickerCategory,
    private val fragment: BaseStickerPagerFragment
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Categories without the flag need no save, so nothing is launched.
        if (category.isNewOrUpdate) {
            // 拷贝一份并清除新标记
            val newCategory =
                StickerCategory(
                    category.name,
                    category.title,
                    category.order,
                    category.stickerCount,
                    category.isNewOrUpdate
                )
            newCategory.isNewOrUpdate = false
            val viewModel = fragment.viewModel
            viewModel.viewModelScope.launch { SaveStickerCategoryJob(viewModel, newCategory)() }
        }
    }
}
