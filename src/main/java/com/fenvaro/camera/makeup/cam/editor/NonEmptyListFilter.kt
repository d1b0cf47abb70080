/*
 * Forwards each incoming list unchanged when it has elements; a non-list value makes the cast
 * throw.
 */
package com.fenvaro.camera.makeup.cam.editor

import kotlinx.coroutines.flow.FlowCollector

class NonEmptyListFilter(private val upstream: FlowCollector<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val stanData = value as List<*>
        if (stanData.isNotEmpty()){
            upstream.emit(stanData)
        }
    }
}
