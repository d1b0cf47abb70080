/*
 * Replaces the owner's selection with the given list, then refreshes the check state and title; a
 * null list throws at the !!.
 */
package com.fenvaro.photos.gallery.simple.ui.detail

import com.fenvaro.photos.gallery.data.bean.MediaItem

class ItemListUpdateHandler(private val owner: MediaDetailFragment) : Function1<List<MediaItem>?, Unit> {
    override fun invoke(selectedItems: List<MediaItem>?) {
        owner.selectedItems.clear()
        owner.selectedItems.addAll(selectedItems!!)
        owner.updateCheckState()
        owner.updateTitle()
    }
}
