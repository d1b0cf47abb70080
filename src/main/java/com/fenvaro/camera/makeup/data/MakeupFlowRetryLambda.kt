/*
 * Performs the same load as LoadLooksFlowLambda in a two-argument shape that takes a Long with the
 * collector: it reads the current MakeupState source, runs CommonDataLoadLambda on IO and emits
 * once.
 */
package com.fenvaro.camera.makeup.data

import com.fenvaro.camera.makeup.data.source.common.CommonDataLoadLambda
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import makeup.beans.MakeupClassBean

class MakeupFlowRetryLambda(private val repository: MakeupState) : suspend (FlowCollector<List<MakeupClassBean>>, Long) -> Unit {

    override suspend fun invoke(value: FlowCollector<List<MakeupClassBean>>, tick: Long) {
        val dataSource = repository.source
        val loaded = withContext(Dispatchers.IO, CommonDataLoadLambda(dataSource))
        value.emit(loaded)
    }
}
