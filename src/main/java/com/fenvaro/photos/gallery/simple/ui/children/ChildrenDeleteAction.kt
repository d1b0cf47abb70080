package com.fenvaro.photos.gallery.simple.ui.children

import androidx.lifecycle.viewModelScope
import com.bumptech.glide.h
import config.ConfigChecker
import kotlinx.coroutines.launch

/**
 * The confirmed delete of the cutout album's selected items (MultiHandler kind 25), as the
 * fragment's own delete button does: public files go through the system's delete request first
 * (request code 2), the others are updated at once.
 */
internal class ChildrenDeleteAction(private val fragment: CutoutChildrenFragment) : Runnable {
    override fun run() {
        val items = fragment.selectedItems
        if (fragment.fileSourceType == 0 && ConfigChecker.isDeleteRequestSupported()) {
            fragment.h(items, 2)
        } else {
            fragment.viewModel.viewModelScope.launch {
                fragment.viewModel.updateMediaItems(items, fragment.updateCallback)
            }
        }
    }
}
