/*
 * Suspending helper that pushes a UiState into defaultValueFlow.
 */
package com.faceunity.fu_ui.view.viewmodels

/**
 * Emit applied state
 */
internal suspend fun FaceUnityViewModel.emitApplyState(applyState: UiState) {
    defaultValueFlow.emit(applyState)
}
