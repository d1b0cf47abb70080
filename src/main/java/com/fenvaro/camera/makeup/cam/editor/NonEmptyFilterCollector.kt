/*
 * Forwards each emitted list to the wrapped collector unless the list is empty, in which case it
 * is dropped.
 */
package com.fenvaro.camera.makeup.cam.editor

import kotlinx.coroutines.flow.FlowCollector

class NonEmptyFilterCollector<T>(private val upstream: FlowCollector<List<T>>) :
    FlowCollector<List<T>> {
    override suspend fun emit(value: List<T>) {
        if (value.isNotEmpty()) {
            upstream.emit(value)
        }
    }
}
