package com.fenvaro.photos.gallery.common.lib.ui.picker

import com.bumptech.glide.o
import android.content.DialogInterface
import android.util.Log
import androidx.lifecycle.viewModelScope
import com.fenvaro.photos.gallery.simple.widget.CompatVideoView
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
    // The type picks both the action and the class the handler is cast to: 0 album picker, 1
    // feedback screen, 2 update manager, 3 prompt, any other value video callback. A mismatched
    // handler throws ClassCastException.
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (type) {
            0 -> {
                val fragment = handler as AlbumPickerFragment
                val albumName = fragment.albumName
                // Without a target album name the click does nothing.
                if (albumName != null) {
                    val mediaList = fragment.selectedItems
                    // Option 0 copies and option 1 moves; any other option is ignored.
                    when (which) {
                        0 -> { // Copy
                            fragment.mProgressDialog.setTitleRes(R.string.fenvaro_gallery_copying)
                            val viewModel = fragment.viewModel
                            viewModel.viewModelScope.launch {
                                viewModel.addMediaToAlbum(albumName, mediaList)
                            }
                        }
                        1 -> { // Move
                            fragment.mProgressDialog.setTitleRes(R.string.fenvaro_gallery_copying)
                            if (SdkCompat.isWriteRequestSupported()) {
                                // The selection is copied into a separate list before the request,
                                // so later changes to selectedMedia do not alter what is moved.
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
                // Completes a downloaded in-app update
                val updateManager = handler as com.google.android.play.core.appupdate.d_2
                val packageName = updateManager.c.packageName
                val service = updateManager.a
                val connection = service.a
                // With no service connection the update fails right away instead of posting a
                // request.
                if (connection == null) {
                    val logger = com.google.android.play.core.appupdate.i_2.e
                    if (Log.isLoggable("PlayCore", 6)) {
                        Log.e("PlayCore", Y8.E_2.d(logger.x, "onError(%d)", -9))
                    }
                    Hc.H_2.m(ya.a_2(-9))
                } else {
                    com.google.android.play.core.appupdate.i_2.e.c("completeUpdate(%s)", packageName)
                    val taskSource = P9.j_2()
                    val request = com.google.android.play.core.appupdate.e_2(
                        service,
                        taskSource,
                        taskSource,
                        packageName,
                        1
                    )
                    // The complete-update request is posted through the connection rather than run
                    // on this thread.
                    connection.a().post(
                        com.google.android.play.core.appupdate.e_2(connection, taskSource, taskSource, request, 2)
                    )
                }
                // Runs after either branch; types 2 and 3 need a non-null dialog.
                dialog!!.dismiss()
            }
            3 -> {
                (handler as PromptAction).onConfirm()
                dialog!!.dismiss()
            }
            else -> {
                val videoCallback = handler as VideoCallback
                val video = videoCallback.view as CompatVideoView
                // Nothing is posted until the video has a player.
                if (video.player != null) {
                    video.uiHandler.post(DispatchRunnable(videoCallback, 1))
                }
            }
        }
    }

}
