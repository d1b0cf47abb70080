/*
 * Collector stage that turns each incoming look into a boolean and hands it to the wrapped
 * downstream collector.
 */
package com.fenvaro.camera.makeup.commonui.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import makeup.beans.LookBean

/** Emits whether the look has any makeup parameters. */
class InnerCollector constructor(downstream: FlowCollector<in Boolean?>?) : FlowCollector<LookBean?> {
    val downstream: FlowCollector<Boolean?>?

    init {
        this.downstream = downstream
    }

    override suspend fun emit(value: LookBean?) {
        // False for a null look, null makeup, or a null or empty parameter map.
        downstream!!.emit(
            value != null
                    && value.makeup != null
                    && !value.makeup!!.paramMap.isNullOrEmpty()
        )
    }
}
