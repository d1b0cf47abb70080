/*
 * Suspending helper that pushes a params map into refreshSignal.
 */
package com.faceunity.fu_ui.view.viewmodels

/**
 * Emit parameter changes
 */
internal suspend fun StickerMakeupViewModel.emitParams(params: Map<String, Map<String, Pair<String, Map<String, Any?>>>>) {
    refreshSignal.emit(params)
}
