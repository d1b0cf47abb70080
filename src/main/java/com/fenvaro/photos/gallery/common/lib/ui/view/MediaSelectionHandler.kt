/*
 * Called as a function, it deletes the item currently shown in VideoDetailFragment, taking one of
 * two deletion paths chosen by ConfigChecker.isSupported().
 */
package com.fenvaro.photos.gallery.common.lib.ui.view

import com.bumptech.glide.h
import com.fenvaro.photos.gallery.simple.viewmodel.VideoDetailViewModel
import config.ConfigChecker

class MediaSelectionHandler(
    private val fragment: VideoDetailFragment
) : (Boolean) -> Unit {

    override fun invoke(isPlaybackPaused: Boolean) {
        // When there is no current item, nothing is deleted.
        fragment.currentItem?.let {
            val deleteMediaItems = arrayListOf(it)
            if (ConfigChecker.isSupported()) {
                fragment.h(deleteMediaItems, 2)
            } else {
                val viewModel by fragment.viewModelLazy
                (viewModel as VideoDetailViewModel).deleteItems(deleteMediaItems)
            }
        }
    }
}
