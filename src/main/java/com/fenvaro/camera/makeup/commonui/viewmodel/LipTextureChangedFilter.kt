/*
 * Sends true only when the look has a non-null texture different from the owner's
 * lipMakeupDefaults; a null look or texture gives false.
 */
package com.fenvaro.camera.makeup.commonui.viewmodel

import makeup.beans.LookBean
import kotlinx.coroutines.flow.FlowCollector

class LipTextureChangedFilter<T>(
    val downstream: FlowCollector<T>,
    val owner: MakeupViewModel,
) : FlowCollector<LookBean?> {
    override suspend fun emit(item: LookBean?) {
        val key = item?.texture
        downstream.emit((key != null && owner.lipMakeupDefaults != key) as T)
    }
}
