package com.faceunity.fu_ui.view.viewmodels

import com.faceunity.fu_ui.view.CameraMenuType

/**
 * Suspends until menuTypeFlow accepts the type, which is passed through unchanged.
 */
suspend fun FaceUnityViewModel.emitViewType(type: CameraMenuType) {
    menuTypeFlow.emit(type)
}
