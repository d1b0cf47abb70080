/*
 * For each params map from the source, collects the view model's makeup selection flow through a
 * TabStateCollector that also gets that map and the downstream collector.
 */
package com.faceunity.fu_ui.view.viewmodels

import com.fenvaro.camera.makeup.cam.subfragments.TabStateCollector
import kotlinx.coroutines.flow.FlowCollector

// Param collector bridging repository flow
internal class CollectParamsFlow(
    private val upstream: FlowCollector<Map<String, Map<String, Pair<String, Map<String, Any?>>>>>,
    private val viewModel: StickerMakeupViewModel
) : FlowCollector<Map<*, *>?> {

    /**
     * The generic cast is unchecked, but a null value still fails it.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Map<*, *>?) {
        // collect does not return until the selection flow ends, so the next source value waits.
        viewModel.getMakeupSelectionFlow().collect(
            TabStateCollector(
                viewModel,
                1,
                value as Map<String, Map<String, Pair<String, Map<String, Any?>>>>,
                upstream
            )
        )
    }
}
