/*
 * Hands every non-empty list to the wrapped collector and drops empty ones without emitting
 * anything.
 */
package com.fenvaro.camera.makeup.cam.editor

import kotlinx.coroutines.flow.FlowCollector

class NonEmptyStateCollector<T>(private val upstream: FlowCollector<List<T>>) :
    FlowCollector<List<T>> {
    override suspend fun emit(value: List<T>) {
        if (value.isNotEmpty()) {
            upstream.emit(value)
        }
    }
}
