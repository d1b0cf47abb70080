/*
 * Removes the item shown in a BaseGalleryDetailFragment: when currentItem is non-null it is
 * wrapped in a one-element list and removeItems runs on the view model's scope; otherwise nothing
 * happens.
 */
package com.fenvaro.photos.gallery.common.lib.ui.detail

import androidx.lifecycle.viewModelScope
import com.fenvaro.photos.gallery.common.lib.viewmodel.removeItems
import kotlinx.coroutines.launch

class CurrentItemLauncher(
    private val fragment: BaseGalleryDetailFragment
) : () -> Unit {
    override fun invoke() {
        val currentItem = fragment.currentItem
        if (currentItem != null) {
            val viewModel = fragment.getViewModel()
            val listOf = arrayListOf(currentItem)
            viewModel.viewModelScope.launch(block = removeItems(viewModel, listOf))
        }
    }
}
