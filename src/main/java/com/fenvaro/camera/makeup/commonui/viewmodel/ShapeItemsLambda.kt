package com.fenvaro.camera.makeup.commonui.viewmodel

import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.FlowCollector

/**
 * The shape sliders' first list: the items at the SDK's current values, as
 * BeautyParamsFlowCollector refreshes them on each later edit.
 */
class ShapeItemsLambda(
    val viewModel: MakeupViewModel,
    val completion: Continuation<*>?,
) : suspend (FlowCollector<List<Any>>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<List<Any>>) {
        @Suppress("UNCHECKED_CAST")
        BeautyParamsFlowCollector(collector as FlowCollector<Any>, viewModel).emit(null)
    }
}
