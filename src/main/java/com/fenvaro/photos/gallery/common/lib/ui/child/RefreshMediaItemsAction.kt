/*
 * Copies the recycle bin's selection into operationItems, sets the progress hint and launches
 * RemoveRecycleBinMediaCoroutine on that copy. onActivityResult reads the same list later.
 */
package com.fenvaro.photos.gallery.common.lib.ui.child

import androidx.lifecycle.viewModelScope
import com.fenvaro.photos.gallery.common.lib.viewmodel.RemoveRecycleBinMediaCoroutine
import kotlinx.coroutines.launch

class RefreshMediaItemsAction(private val fragment: RecycleBinFragment) : () -> Unit {

    override fun invoke() {
        fragment.operationItems.clear()
        fragment.operationItems.addAll(fragment.selectedItems)

        fragment.progressDialog.setHint(2131952856)

        val mediaViewModel = fragment.mediaViewModel
        val mediaItems = fragment.operationItems
        mediaViewModel.viewModelScope.launch(
            block = RemoveRecycleBinMediaCoroutine(mediaViewModel, mediaItems, mediaViewModel.repository)
        )
    }

}
