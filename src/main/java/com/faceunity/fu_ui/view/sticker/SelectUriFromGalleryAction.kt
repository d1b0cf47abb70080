/*
 * Opens the gallery picker through the fragment's callback as a RateAndGalleryHelper, passing the
 * fragment's permission launcher. Nothing happens without an attached activity, and any exception,
 * a failed cast included, is logged rather than thrown.
 */
package com.faceunity.fu_ui.view.sticker

import android.util.Log
import com.faceunity.camera7.hilt.RateAndGalleryHelper

class SelectUriFromGalleryAction(private val fragment: StickerListFragment) {

    suspend operator fun invoke() {
        val activity = fragment.activity
        if (activity != null) {
            try {
                (this.fragment.fuCallback as RateAndGalleryHelper).pickFromGallery(activity, this.fragment.permissionLauncher, true)
            } catch (e: Exception) {
                Log.e("exception", "selectUriFromGallery error", e)
            }
        }
    }
}
