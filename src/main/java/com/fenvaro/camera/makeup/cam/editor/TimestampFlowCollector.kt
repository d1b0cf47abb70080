/*
 * Turns each EffectMessage, whatever its content, into the current wall-clock time emitted to
 * upstream.
 */
package com.fenvaro.camera.makeup.cam.editor

import effect.EffectMessage
import kotlinx.coroutines.flow.FlowCollector

class TimestampFlowCollector(
    val upstream: FlowCollector<Long>
) : FlowCollector<EffectMessage> {

    override suspend fun emit(value: EffectMessage) {
        upstream.emit(System.currentTimeMillis())
    }
}
