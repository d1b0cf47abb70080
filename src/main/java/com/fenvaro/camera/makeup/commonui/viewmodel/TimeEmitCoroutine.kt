/*
 * Emits the current wall-clock time in milliseconds to the view model's sourceState.
 */
package com.fenvaro.camera.makeup.commonui.viewmodel

internal suspend fun MakeupViewModel.timeEmitCoroutine() {
    sourceState.emit(System.currentTimeMillis())
}
