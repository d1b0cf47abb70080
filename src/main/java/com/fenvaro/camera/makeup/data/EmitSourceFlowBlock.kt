package com.fenvaro.camera.makeup.data

import kotlinx.coroutines.flow.FlowCollector

/**
 * Written from ActionDispatcher's use, its only user: kind 1's flow body, made with the kind's
 * source and a null completion (flow(EmitSourceFlowBlock(source, null))). The kind shows nothing more than a flow
 * of that source, so the flow gives the source once.
 */
class EmitSourceFlowBlock(private val source: b_2, private val completion: Any?) : suspend (FlowCollector<b_2>) -> Unit {

    override suspend fun invoke(collector: FlowCollector<b_2>) = collector.emit(source)
}
