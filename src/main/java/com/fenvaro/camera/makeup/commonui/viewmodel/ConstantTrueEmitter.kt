/*
 * Turns every look value, null included, into true and sends it downstream, cast unchecked to T.
 */
package com.fenvaro.camera.makeup.commonui.viewmodel

import makeup.beans.LookBean
import kotlinx.coroutines.flow.FlowCollector

class ConstantTrueEmitter<T>(
    val downstream: FlowCollector<T>,
) : FlowCollector<LookBean?> {
    override suspend fun emit(item: LookBean?) {
        downstream.emit(true as T)
    }
}
