/*
 * Emits the current wall-clock time in milliseconds into the view model's optionState.
 */
package com.fenvaro.camera.makeup.commonui.viewmodel

internal class TimestampEmitter(private val viewModel: MakeupViewModel) {
    suspend operator fun invoke() {
        viewModel.optionState.emit(System.currentTimeMillis())
    }
}
