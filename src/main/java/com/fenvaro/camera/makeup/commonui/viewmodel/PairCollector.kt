/*
 * Collector stage that forwards filter states unchanged, but sends a fixed default state when the
 * value is null.
 */
package com.fenvaro.camera.makeup.commonui.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import makeup.beans.FilterState

/** Replaces a missing filter with the "origin" filter. */
class PairCollector constructor(downstream: FlowCollector<in FilterState?>?) : FlowCollector<FilterState?> {
    val downstream: FlowCollector<FilterState?>?

    init {
        this.downstream = downstream
    }

    override suspend fun emit(value: FilterState?) {
        // A null downstream makes every emit throw.
        downstream!!.emit(value ?: FilterState("origin", 0.0, 0, 0, 0, 0))
    }
}
