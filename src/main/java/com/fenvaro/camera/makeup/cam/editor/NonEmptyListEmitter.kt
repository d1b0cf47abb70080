/*
 * Collector stage that casts each value to a list and forwards it only when non-empty, dropping
 * empty lists.
 */
package com.fenvaro.camera.makeup.cam.editor

import kotlinx.coroutines.flow.FlowCollector

class NonEmptyListEmitter(private val upstream: FlowCollector<Any?>) :
    FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val filteredFilters = value as List<*>
        if (filteredFilters.isNotEmpty()){
            upstream.emit(filteredFilters)
        }
    }
}
