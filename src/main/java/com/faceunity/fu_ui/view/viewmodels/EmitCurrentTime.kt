/*
 * Emits the current time in milliseconds into emitFlow, suspending until emit returns.
 */
package com.faceunity.fu_ui.view.viewmodels

suspend fun FaceUnityViewModel.emitCurrentTime() {
    emitFlow.emit(System.currentTimeMillis())
}
