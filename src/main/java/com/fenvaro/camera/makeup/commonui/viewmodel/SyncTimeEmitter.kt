/*
 * Emits the current wall-clock time in milliseconds into the view model's _subSelectionState.
 */
package com.fenvaro.camera.makeup.commonui.viewmodel

internal class SyncTimeEmitter(private val viewModel: MakeupViewModel) {
    suspend operator fun invoke() {
        viewModel._subSelectionState.emit(System.currentTimeMillis())
    }
}
