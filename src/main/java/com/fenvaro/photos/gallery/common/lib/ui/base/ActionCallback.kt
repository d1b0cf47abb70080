/*
 * Runs once a PIN has been set, finishing a move to private that was waiting for it. With
 * actionType 0 it moves a BaseControlMediaFragment's whole selection; any other value moves a
 * PrivateDetailFragment's current item alone. targetFragment must be the type that matches
 * actionType, or the cast throws ClassCastException.
 */
package com.fenvaro.photos.gallery.common.lib.ui.base

import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.fenvaro.photos.gallery.common.lib.R
import com.fenvaro.photos.gallery.common.lib.ui.detail.PrivateDetailFragment
import pincode.PinCodeListener

class ActionCallback(
  val actionType: Int,
  val targetFragment: Fragment,
): PinCodeListener {
  override fun onPinSet() {
    when(actionType) {
      0 -> {
        targetFragment as BaseControlMediaFragment
        // Cleared so the saved state no longer asks a recreated view to rewire a pending
        // SetPinFragment.
        targetFragment.showSetPinFragment = false
        targetFragment.progressDialog.setTitleRes(R.string.move_m)
        targetFragment.mediaViewModel.moveToPrivate(
          targetFragment.selectedItems, targetFragment.pickAlbumCallback
        )
      }
      else -> {
        targetFragment as PrivateDetailFragment
        PrivateDetailFragment.unregisterFragmentCallback(targetFragment)
        targetFragment.privateContainer.isVisible = false
        // With no current item, nothing is moved, although the container is already hidden.
        targetFragment.currentItem?.let { item ->
          targetFragment.getViewModel().moveToPrivate(
            listOf(item),
            targetFragment.mResultCallback
          )
        }
      }
    }
  }
}
