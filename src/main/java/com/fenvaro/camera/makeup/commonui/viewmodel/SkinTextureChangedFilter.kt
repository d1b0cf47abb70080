/*
 * Sends whether the look's texture differs from the owner's skinMakeupDefaults, so a null look
 * yields true whenever those defaults are set.
 */
package com.fenvaro.camera.makeup.commonui.viewmodel

import makeup.beans.LookBean
import kotlinx.coroutines.flow.FlowCollector

class SkinTextureChangedFilter<T>(
    val downstream: FlowCollector<T>,
    val owner: MakeupViewModel,
) : FlowCollector<LookBean?> {
    override suspend fun emit(item: LookBean?) {
        downstream.emit((owner.skinMakeupDefaults != item?.texture) as T)
    }
}
