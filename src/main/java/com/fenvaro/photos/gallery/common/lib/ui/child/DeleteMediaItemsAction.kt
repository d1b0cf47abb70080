/*
 * Starts deletion of the private screen's selected items: it sets the progress hint, then launches
 * DeletePrivateMediaCoroutine in the view model's scope with the repository and the fragment's
 * privacyCallback.
 */
package com.fenvaro.photos.gallery.common.lib.ui.child

import androidx.lifecycle.viewModelScope
import com.fenvaro.photos.gallery.common.lib.viewmodel.DeletePrivateMediaCoroutine
import kotlinx.coroutines.launch

class DeleteMediaItemsAction(private val fragment: PrivateMediaFragment) : () -> Unit {
    override fun invoke() {
        fragment.progressDialog.setHint(2131951774)

        val mediaViewModel = fragment.mediaViewModel
        val mediaItems = fragment.selectedItems
        val callback = fragment.privacyCallback
        mediaViewModel.viewModelScope.launch(
            block = DeletePrivateMediaCoroutine(mediaViewModel, mediaItems, mediaViewModel.repository, callback)
        )
    }

}
