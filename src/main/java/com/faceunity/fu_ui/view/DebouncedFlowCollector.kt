/*
 * Holds back each UiState for 150 ms before passing it on; no value is dropped, and the delay
 * suspends the emitting coroutine.
 */
package com.faceunity.fu_ui.view

import com.faceunity.fu_ui.view.viewmodels.UiState
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

class DebouncedFlowCollector(private val upstream: FlowCollector<UiState>) :
    FlowCollector<UiState> {

    override suspend fun emit(value: UiState) {
        // 延迟 150ms 后再发送
        delay(150)
        upstream.emit(value)
    }
}
