/*
 * Replaces each LookBean emission with the current wall-clock time in milliseconds and forwards
 * only that timestamp downstream.
 */
package com.fenvaro.camera.makeup.commonui.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import makeup.beans.LookBean

class TimestampFlowCollector(val downstream: FlowCollector<in Any>) : FlowCollector<LookBean> {

    override suspend fun emit(value: LookBean) {
        return downstream.emit(System.currentTimeMillis())
    }
}
