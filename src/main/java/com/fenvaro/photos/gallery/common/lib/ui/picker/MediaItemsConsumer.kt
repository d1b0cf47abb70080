package com.fenvaro.photos.gallery.common.lib.ui.picker

import androidx.lifecycle.K_2
import com.fenvaro.photos.gallery.data.bean.MediaItem

/**
 * Replaces the selected media and refreshes the OK button state.
 */
class MediaItemsConsumer(
    private val handler: AlbumPickerFragment,
    private val okBtnEnableState: K_2
) : (List<MediaItem>) -> Unit {
    override fun invoke(mediaItems: List<MediaItem>) {
        // The list is replaced in place, so existing references to selectedMedia see the new
        // items.
        handler.selectedItems.apply {
            clear()
            addAll(mediaItems)
        }
        // Runs after the replacement, so the button state follows the new selection.
        okBtnEnableState.j(handler.hasSelection())
        handler.updateOkButton()
    }

}
