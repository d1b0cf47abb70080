/*
 * Emits the given show flag into _show, suspending until emit returns.
 */
package com.faceunity.fu_ui.view.viewmodels

suspend fun FaceUnityViewModel.emitShowState(show: Boolean) {
    _show.emit(show)
}
