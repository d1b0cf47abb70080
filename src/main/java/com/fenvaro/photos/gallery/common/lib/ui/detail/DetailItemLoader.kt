/*
 * Asks the view model to refresh the fragment's current item, reporting through mResultCallback;
 * it does nothing when there is no current item.
 */
package com.fenvaro.photos.gallery.common.lib.ui.detail

class DetailItemLoader(private val fragment: BaseGalleryDetailFragment) : (() -> Unit) {
    override fun invoke() {
        fragment.currentItem?.let { item ->
            fragment.getViewModel().refreshItems(arrayListOf(item), fragment.mResultCallback)
        }
    }
}
