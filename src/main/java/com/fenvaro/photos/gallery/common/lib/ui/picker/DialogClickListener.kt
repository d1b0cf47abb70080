/*
 * Turns a dialog button click into one of several actions, chosen by the type fixed at
 * construction. The handler is cast to the class that action needs, so type and handler must be
 * paired correctly or the cast throws. Type 0 copies or moves the fragment's selected media into
 * its named album. Type 1 closes the feedback activity. Types 2 and 3 run an action and then
 * dismiss the dialog. Every other type posts a runnable for the video view.
 */
package com.fenvaro.photos.gallery.common.lib.ui.picker

import com.bumptech.glide.o
import android.content.DialogInterface
import android.util.Log
import androidx.lifecycle.viewModelScope
import com.google.android.play.core.appupdate.AppUpdateManager
import com.fenvaro.photos.gallery.simple.widget.video.GalleryVideoView as CompatVideoView
import compat.SdkCompat
import dispatch.DispatchRunnable
import kotlinx.coroutines.launch
import net.fenvaro.android.xmlparser.feedback.FeedbackActivity
import prompt.PromptAction
import video.playback.VideoCallback
import com.fenvaro.photos.gallery.common.lib.R

/**
 * Shared click listener; [type] selects which action runs for [handler].
 */
class DialogClickListener(val handler: Any?, val type: Int) : DialogInterface.OnClickListener
{
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (type) {
            0 -> {
                val fragment = handler as AlbumPickerFragment
                val albumName = fragment.albumName
                // Without an album name nothing happens, whichever entry was tapped.
                if (albumName != null) {
                    val mediaList = fragment.selectedItems
                    // `which` is the index of the tapped list entry: 0 copies, 1 moves, and any
                    // other index does nothing.
                    when (which) {
                        0 -> { // Copy
                            fragment.mProgressDialog.setTitleRes(R.string.fenvaro_gallery_copying)
                            val viewModel = fragment.viewModel
                            // The copy runs in a coroutine in the view model's scope, so it is
                            // cancelled if the view model is cleared.
                            viewModel.viewModelScope.launch {
                                viewModel.addMediaToAlbum(albumName, mediaList)
                            }
                        }
                        1 -> { // Move
                            fragment.mProgressDialog.setTitleRes(R.string.fenvaro_gallery_copying)
                            if (SdkCompat.isWriteRequestSupported()) {
                                // When write requests are supported, the fragment's snapshot is
                                // refilled with the current selection before being passed on,
                                // instead of launching the move directly.
                                val selectedSnapshot = fragment.selectedSnapshot
                                selectedSnapshot.clear()
                                selectedSnapshot.addAll(mediaList)
                                fragment.o(selectedSnapshot, 8)
                            } else {
                                val viewModel = fragment.viewModel
                                viewModel.viewModelScope.launch {
                                    viewModel.moveMedia(albumName, mediaList)
                                }
                            }
                        }
                    }
                }
            }
            1 -> {
                (handler as FeedbackActivity).finish()
            }
            2 -> {
                // Completes a downloaded in-app update, then closes the dialog.
                (handler as AppUpdateManager).completeUpdate()
                dialog!!.dismiss()
            }
            3 -> {
                (handler as PromptAction).onConfirm()
                dialog!!.dismiss()
            }
            else -> {
                val videoCallback = handler as VideoCallback
                val video = videoCallback.view as CompatVideoView
                // Posts only while the view has a player, and the runnable then runs later on the
                // view's UI handler.
                if (video.player != null) {
                    video.uiHandler.post(DispatchRunnable(videoCallback, 1))
                }
            }
        }
    }

}
