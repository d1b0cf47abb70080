/*
 * Emits System.currentTimeMillis() into flow, suspending until the emit call returns.
 */
package com.faceunity.fu_ui.view.viewmodels

suspend fun FaceUnityViewModel.emitCurrentTimeToFlow() {
    flow.emit(System.currentTimeMillis())
}
