/*
 * Each run call sends one current-time tick through the editor view model's shared tick flow.
 */
package com.fenvaro.camera.makeup.cam.editor.viewmodel

class TickLoopCoroutine(val viewModel: EditorViewModel) {
    suspend fun run() {
        viewModel.ticks.emit(System.currentTimeMillis())
    }
}
