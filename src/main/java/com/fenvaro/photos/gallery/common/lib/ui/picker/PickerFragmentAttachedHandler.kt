package com.fenvaro.photos.gallery.common.lib.ui.picker

import androidx.fragment.app.Fragment

/**
 * Keeps a reference to an attached media picker and passes it the current selection.
 */
class PickerFragmentAttachedHandler(private val handler: AlbumPickerFragment) : (Fragment) -> Unit
{
    override fun invoke(fragment: Fragment) {
        // Any other attached fragment is ignored.
        if(fragment is MediaPickerFragment) {
            handler.mediaFragment = fragment
            val mediaList = handler.selectedItems
            val selection = fragment.selectedItems
            // Cleared first so the picker shows exactly the host's selection, not a merge with its
            // earlier one.
            selection.clear()
            selection.addAll(mediaList)
        }

    }

}
