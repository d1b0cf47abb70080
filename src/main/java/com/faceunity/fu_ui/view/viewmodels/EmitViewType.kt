package com.faceunity.fu_ui.view.viewmodels

import com.faceunity.fu_ui.view.CameraMenuType

/**
 * Suspends until _flow accepts the type, which is passed through unchanged.
 */
suspend fun FaceUnityViewModel.emitViewType(type: CameraMenuType) {
    _flow.emit(type)
}
