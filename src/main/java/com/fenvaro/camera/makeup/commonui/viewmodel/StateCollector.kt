package com.fenvaro.camera.makeup.commonui.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import makeup.beans.FilterState
import makeup.beans.LookBean

/**
 * Maps a look to the matching filter from the view model's filter list,
 * carrying over the look's filter intensity.
 */
class StateCollector constructor(
    downstream: FlowCollector<in FilterState?>?,
    viewModel: MakeupViewModel?
) : FlowCollector<LookBean?> {
    val downstream: FlowCollector<FilterState?>?
    val viewModel: MakeupViewModel?

    init {
        this.downstream = downstream
        this.viewModel = viewModel
    }


    override suspend fun emit(value: LookBean?) {
        // Emits null when the look is null, has no filter, or no filter in subOptionFlow has the same
        // name. subOptionFlow.value must be non-null.
        downstream!!.emit(if (value != null && value.filter != null) {
            viewModel!!.subOptionFlow.value!!.find {
                it.name == value.filter!!.name
            }?.apply {
                intensity = value.filter!!.intensity
            }
        } else {
            null
        })
    }
}
