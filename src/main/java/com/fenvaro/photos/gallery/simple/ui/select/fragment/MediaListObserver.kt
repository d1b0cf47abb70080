/*
 * One-shot observer that replaces the owner's selected items with the delivered list, then removes
 * every observer tied to the owner's view lifecycle from that LiveData and refreshes the
 * multi-select UI.
 */
package com.fenvaro.photos.gallery.simple.ui.select.fragment

import androidx.lifecycle.LiveData

import com.fenvaro.photos.gallery.data.bean.MediaItem

class MediaListObserver(
    private val owner: SelectMediaFragment,
    private val liveData: LiveData<List<MediaItem>>
) : (List<MediaItem>) -> Unit {
    override fun invoke(mediaItems: List<MediaItem>) {
        owner.selectedItems.apply {
            clear()
            addAll(mediaItems)
        }
        liveData.removeObservers(owner.viewLifecycleOwner)
        owner.updateMultiSelectUi()
    }

}
