/*
 * Forwards only the element at the filter intent's position to the wrapped collector, or null when
 * that index is out of range.
 */
package com.fenvaro.camera.makeup.cam.editor

import com.fenvaro.camera.makeup.commonui.data.FilterIntent
import kotlinx.coroutines.flow.FlowCollector

class FilterPositionCollector(
    private val upstream: FlowCollector<Any?>,
    private val filterIntent: FilterIntent
) : FlowCollector<List<Any?>> {
    override suspend fun emit(value: List<Any?>) {
        upstream.emit(value.getOrNull(filterIntent.filterPosition))
    }
}
