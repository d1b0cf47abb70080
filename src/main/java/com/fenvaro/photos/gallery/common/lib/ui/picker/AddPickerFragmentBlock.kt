package com.fenvaro.photos.gallery.common.lib.ui.picker

import androidx.fragment.app.FragmentTransaction
import com.fenvaro.photos.gallery.common.lib.R

/**
 * Puts the media picker fragment into its container and onto the back stack.
 */
class AddPickerFragmentBlock(private val handler: AlbumPickerFragment) : (FragmentTransaction) -> Unit {
    override fun invoke(transaction: FragmentTransaction) {
        // Added without a tag; the entry is found through the back-stack name below.
        transaction.replace(
            R.id.container_image,
            handler.mediaFragment!!,
            null
        )
        // Back-stack entry named after MediaPickerFragment, so back returns to the album list.
        transaction.addToBackStack(MediaPickerFragment::class.java.simpleName)
    }

}
