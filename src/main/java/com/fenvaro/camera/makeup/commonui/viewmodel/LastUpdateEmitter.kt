/*
 * Emits the current wall-clock time in milliseconds into the view model's _intensityState.
 */
package com.fenvaro.camera.makeup.commonui.viewmodel

internal class LastUpdateEmitter(private val viewModel: MakeupViewModel) {
    suspend operator fun invoke() {
        viewModel._intensityState.emit(System.currentTimeMillis())
    }
}
