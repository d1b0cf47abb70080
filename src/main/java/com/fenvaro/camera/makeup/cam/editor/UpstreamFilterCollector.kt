/*
 * Sits between a flow of BeautyItem lists and its collector. Each emit either suspends on the
 * downstream emit or returns at once.
 */
package com.fenvaro.camera.makeup.cam.editor

import kotlinx.coroutines.flow.FlowCollector
import app.ui.model.BeautyItem

/** Forwards only non-empty lists to the downstream collector. */
class UpstreamFilterCollector(
    val downstream: FlowCollector<List<BeautyItem>>
) : FlowCollector<List<BeautyItem>> {

    override suspend fun emit(value: List<BeautyItem>) {
        // Empty lists never reach downstream, so its collector never sees a cleared list.
        if (!value.isEmpty()) {
            downstream.emit(value)
        }
    }
}
