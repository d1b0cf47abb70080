package com.fenvaro.camera.makeup.cam.editor

import kotlinx.coroutines.flow.FlowCollector
import makeup.beans.SkinFilterItem

/** Forwards only non-empty lists to the downstream collector. */
class UpstreamFilterCollector(
    val downstream: FlowCollector<List<SkinFilterItem>>
) : FlowCollector<List<SkinFilterItem>> {

    /**
     * Empty lists are dropped, so downstream never receives an empty list.
     */
    override suspend fun emit(value: List<SkinFilterItem>) {
        if (!value.isEmpty()) {
            downstream.emit(value)
        }
    }
}
