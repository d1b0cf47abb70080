package com.fenvaro.photos.gallery.common.lib.ui.picker

import androidx.lifecycle.MutableLiveData
import com.fenvaro.photos.gallery.data.bean.MediaItem

/**
 * Replaces the selected media and refreshes the OK button state.
 */
class MediaItemsConsumer(
    private val handler: AlbumPickerFragment,
    private val okBtnEnableState: MutableLiveData<List<MediaItem>>
) : (List<MediaItem>) -> Unit {
    override fun invoke(mediaItems: List<MediaItem>) {
        // The list is replaced in place, so existing references to selectedMedia see the new
        // items.
        handler.selectedItems.apply {
            clear()
            addAll(mediaItems)
        }
        // The selection is restored from the view model once; later picks set it from here.
        okBtnEnableState.removeObservers(handler.viewLifecycleOwner)
        handler.updateOkButton()
    }

}
