package com.faceunity.fu_ui.view.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.fenvaro.camera.beauty.fu.data.base.MmkvStore
import com.faceunity.fu_ui.utils.RecentMediaHelper

/**
 * MainActivity's start: whether the camera opens first instead of the home screen (stored under
 * "key_launch_camera", off until set), and the recent media that the home path loads ahead of the
 * camera and the gallery.
 */
class FuViewModel(application: Application) : AndroidViewModel(application) {
    val launchCamera: Boolean = MmkvStore.getBoolean("key_launch_camera", false)

    val dataSource = RecentMedia()

    /**
     * The newest media in the save directory, looked up on MyApplication's media thread; the
     * media observers only look again when the store changes.
     */
    class RecentMedia {
        fun preload() = RecentMediaHelper.syncMedia()
    }
}
