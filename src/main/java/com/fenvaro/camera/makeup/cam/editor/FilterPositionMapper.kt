/*
 * Collector stage that casts each value to a list and forwards the element at the intent's filter
 * position downstream.
 */
package com.fenvaro.camera.makeup.cam.editor

import com.fenvaro.camera.makeup.commonui.data.FilterIntent
import kotlinx.coroutines.flow.FlowCollector

class FilterPositionMapper(
    private val upstream: FlowCollector<Any?>,
    private val filterIntent: FilterIntent
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val stanData = value as List<*>
        // Out-of-range positions forward null instead of throwing.
        val selected = stanData.getOrNull(filterIntent.filterPosition)
        upstream.emit(selected)
    }
}
