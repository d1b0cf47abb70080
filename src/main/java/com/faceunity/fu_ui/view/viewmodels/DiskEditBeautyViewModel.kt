/*
 * A FaceUnityViewModel whose render repository is a BeautyTransform kept under its own data key.
 */
package com.faceunity.fu_ui.view.viewmodels

import android.app.Application
import app.beauty.BeautyTransform

class DiskEditBeautyViewModel(application: Application) : FaceUnityViewModel(application) {

    init {
        fuRenderRepository = BeautyTransform("key_disk_edit_beauty_data")
    }
}
