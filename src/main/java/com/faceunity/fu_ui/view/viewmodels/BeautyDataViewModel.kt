package com.faceunity.fu_ui.view.viewmodels

import android.app.Application
import app.beauty.BeautyTransform
import com.faceunity.fu_ui.view.PreviewScaffold
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The camera's beauty state: the saved camera beauty settings, and the preview layout of the
 * current ratio, which the panels follow.
 */
class BeautyDataViewModel(application: Application) : FaceUnityViewModel(application) {
    val beautyDataState = MutableStateFlow<PreviewScaffold?>(null)
    val beautyDataFlow: StateFlow<PreviewScaffold?> = beautyDataState.asStateFlow()

    init {
        fuRenderRepository = BeautyTransform("key_disk_camera_beauty_data")
    }
}
