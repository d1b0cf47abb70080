package com.faceunity.fu_ui.view.viewmodels

/**
 * Emit null update
 */
internal suspend fun FaceUnityViewModel.emitNullState() {
    // Null is a real value here, so collectors must handle it separately from an applied state.
    optionalFlow.emit(null)
}
