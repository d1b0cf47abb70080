/*
 * Holds the editor's mode and an index as read-only state flows, and sends timestamp ticks through
 * a shared flow that other classes may also emit into.
 */
package com.fenvaro.camera.makeup.cam.editor.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class EditorViewModel : ViewModel() {
    private val index = MutableStateFlow(0)
    val indexFlow: StateFlow<Int> = index
    /**
     * With replay 0 and no buffer, emit waits until each current collector takes the tick, and a
     * tick sent while nothing collects is dropped.
     */
    val ticks: MutableSharedFlow<Long> = MutableSharedFlow(replay = 0)
    val tickStream = ticks.asSharedFlow()

    private val mode = MutableStateFlow(EditorMode.None)
    val modeFlow = mode.asStateFlow()

    fun setMode(type: EditorMode) {
        // Setting the mode it already has emits nothing, since StateFlow skips equal values.
        mode.update { type }
    }

    /** The save dialog's cancel: a tick, which the video editor answers by stopping its export. */
    fun cancelSaveVideo() {
        viewModelScope.launch { ticks.emit(System.currentTimeMillis()) }
    }
}
