/*
 * Forwards the given Effect unchanged into propFlow, suspending until emit returns.
 */
package com.faceunity.fu_ui.view.viewmodels

import effect.Effect

suspend fun FaceUnityViewModel.emitPropSuspend(prop: Effect) {
    propFlow.emit(prop)
}
