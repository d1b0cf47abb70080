/*
 * Builds a coroutine block that emits the given effect on optionalFlow.
 */
package com.faceunity.fu_ui.view.viewmodels

import kotlinx.coroutines.CoroutineScope
import effect.Effect

internal fun emitProp(
    viewModel: FaceUnityViewModel,
    prop: Effect
): suspend CoroutineScope.() -> Unit = {
    viewModel.optionalFlow.emit(prop)
}
