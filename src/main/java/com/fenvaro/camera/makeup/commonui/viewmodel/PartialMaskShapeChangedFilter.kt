/*
 * Sends true only for a non-null shape unlike the owner's partialMakeupMask, so a null look or
 * shape always yields false.
 */
package com.fenvaro.camera.makeup.commonui.viewmodel

import makeup.beans.LookBean
import kotlinx.coroutines.flow.FlowCollector

class PartialMaskShapeChangedFilter<T>(
    val downstream: FlowCollector<T>,
    val owner: MakeupViewModel,
) : FlowCollector<LookBean?> {
    override suspend fun emit(item: LookBean?) {
        val key = item?.shape
        downstream.emit((key != null && owner.partialMakeupMask != key) as T)
    }
}
