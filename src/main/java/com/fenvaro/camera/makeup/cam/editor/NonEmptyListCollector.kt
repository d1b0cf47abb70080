/*
 * Passes each list on to the wrapped collector; an empty list is dropped and never reaches it.
 */
package com.fenvaro.camera.makeup.cam.editor

import kotlinx.coroutines.flow.FlowCollector

class NonEmptyListCollector<T>(private val upstream: FlowCollector<List<T>>) :
    FlowCollector<List<T>> {
    override suspend fun emit(value: List<T>) {
        if (value.isNotEmpty()) {
            upstream.emit(value)
        }
    }
}
