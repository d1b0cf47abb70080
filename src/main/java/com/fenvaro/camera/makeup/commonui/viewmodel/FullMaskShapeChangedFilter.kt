/*
 * Sends downstream whether the look's shape differs from the owner's fullMakeupMask, with a null
 * look compared as a null shape.
 */
package com.fenvaro.camera.makeup.commonui.viewmodel

import makeup.beans.LookBean
import kotlinx.coroutines.flow.FlowCollector

class FullMaskShapeChangedFilter<T>(
    val downstream: FlowCollector<T>,
    val owner: MakeupViewModel,
) : FlowCollector<LookBean?> {
    override suspend fun emit(item: LookBean?) {
        downstream.emit((owner.fullMakeupMask != item?.shape) as T)
    }
}
