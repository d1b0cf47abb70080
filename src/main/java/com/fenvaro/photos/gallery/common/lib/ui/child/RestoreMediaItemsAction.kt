/*
 * Copies the recycle bin's selection into operationItems, sets the progress hint and passes that
 * list to GalleryViewModel.restoreMediaItems; the success flag is not read.
 */
package com.fenvaro.photos.gallery.common.lib.ui.child

import com.fenvaro.photos.gallery.common.lib.viewmodel.GalleryViewModel

class RestoreMediaItemsAction(private val fragment: RecycleBinFragment) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        fragment.operationItems.clear()
        fragment.operationItems.addAll(fragment.selectedItems)

        fragment.progressDialog.setHint(2131952048)

        GalleryViewModel.restoreMediaItems(fragment.mediaViewModel, fragment.operationItems)
    }
}
