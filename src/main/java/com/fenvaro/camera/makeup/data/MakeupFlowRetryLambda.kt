package com.fenvaro.camera.makeup.data

import com.fenvaro.camera.makeup.data.source.common.CommonDataLoadLambda
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

class MakeupFlowRetryLambda(private val repository: CommonDataRepository) : suspend (FlowCollector<MutableList<String>>, Long) -> Unit {

    override suspend fun invoke(value: FlowCollector<MutableList<String>>, tick: Long) {
        val dataSource = repository.commonDataSource
        // Each invocation reloads on the IO dispatcher and emits a single fresh list.
        val loaded = withContext(Dispatchers.IO, CommonDataLoadLambda(dataSource))
        value.emit(loaded)
    }
}
