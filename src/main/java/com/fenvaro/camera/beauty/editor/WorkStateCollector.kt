/*
 * Reduces each WorkInfo update to an Int code for its state and forwards one value per update.
 */
package com.fenvaro.camera.beauty.editor

import androidx.work.WorkInfo
import kotlinx.coroutines.flow.FlowCollector

class WorkStateCollector(val upstream: FlowCollector<Int>) : FlowCollector<WorkInfo> {
    override suspend fun emit(value: WorkInfo) {
        val state = value.state
        // 1 while running, 2 once succeeded, 0 for every other state
        val int = when (state) {
            WorkInfo.State.RUNNING -> 1
            WorkInfo.State.SUCCEEDED -> 2
            else -> 0
        }
        upstream.emit(int)
    }
}
