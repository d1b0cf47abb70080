/*
 * Flow collector that passes only the params map of each MakeupCustomBean to the downstream
 * collector.
 */
package com.faceunity.fu_ui.view.viewmodels

import com.fenvaro.camera.beauty.fu.data.base.entity.makeup.MakeupCustomBean
import kotlinx.coroutines.flow.FlowCollector

// Maps each custom makeup to its params
internal class MakeupParamsMapper(private val upstream: FlowCollector<Map<String, Map<String, Pair<String, Map<String, Any?>>>>>) :
    FlowCollector<MakeupCustomBean> {
    override suspend fun emit(value: MakeupCustomBean) {
        // Suspends until the downstream collector takes the map.
        upstream.emit(value.params)
    }
}
