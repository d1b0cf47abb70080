package com.fenvaro.camera.makeup.commonui.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import makeup.beans.LookBean

/** On each tick, emits the current look from the view model's config source. */
class QueryCollector constructor(
    downstream: FlowCollector<in LookBean?>?,
    viewModel: MakeupViewModel?
) : FlowCollector<Number?> {
    val downstream: FlowCollector<LookBean?>?
    val viewModel: MakeupViewModel?

    init {
        this.downstream = downstream
        this.viewModel = viewModel
    }


    override suspend fun emit(value: Number?) {
        value!!.toLong()
        // The tick's value is not used beyond this point. Each tick emits whatever current()
        // returns at that moment, so repeated ticks can re-emit the same look.
        downstream!!.emit(viewModel!!.configFlowSource.current())
    }
}
