/*
 * Moves the detail fragment's current item into or out of the trash. Under scoped storage the
 * one-element list goes to the fragment's A or h method; otherwise moveToTrash or restoreFromTrash
 * runs on the view model's scope.
 */
package com.fenvaro.photos.gallery.common.lib.ui.detail

import com.bumptech.glide.A
import com.bumptech.glide.h
import androidx.lifecycle.viewModelScope
import com.fenvaro.photos.gallery.common.lib.viewmodel.moveToTrash
import com.fenvaro.photos.gallery.common.lib.viewmodel.restoreFromTrash
import config.ConfigChecker
import kotlinx.coroutines.launch

class ItemMoveCallback(
    private val fragment: BaseGalleryDetailFragment
) : (Boolean) -> Unit {
    override fun invoke(toTrash: Boolean) {
        val currentItem = fragment.currentItem
        if (currentItem != null) {
            val currentItems = arrayListOf(currentItem)
            if (ConfigChecker.isScopedStorage()) {
                // Only an item that is not yet recycled, with toTrash true, takes the trash path;
                // a recycled item, or toTrash false, goes to the other branch.
                if (!currentItem.isRecycled && toTrash) {
                    fragment.A(currentItems)
                } else {
                    fragment.h(currentItems, 2)
                }
            } else if (!currentItem.isRecycled && toTrash) {
                val viewModel = fragment.getViewModel()
                viewModel.viewModelScope.launch { moveToTrash(viewModel, currentItems) }
            } else {
                val viewModel2 = fragment.getViewModel()
                viewModel2.viewModelScope.launch { restoreFromTrash(viewModel2, currentItems) }
            }
        }
    }
}
