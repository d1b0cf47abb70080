package com.fenvaro.camera.makeup.cam.editor.viewmodel

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class EditorViewModel : ViewModel() {
    private val index = MutableStateFlow(0)
    val indexFlow: StateFlow<Int> = index
    /**
     * With replay 0 and no buffer, emit waits for every current collector, and ticks sent when
     * nobody collects are lost.
     */
    val ticks: MutableSharedFlow<Long> = MutableSharedFlow(replay = 0)
    val tickStream = ticks.asSharedFlow()

    private val mode = MutableStateFlow(EditorMode.None)
    val modeFlow = mode.asStateFlow()

    fun setMode(type: EditorMode) {
        mode.update { type }
    }
}
