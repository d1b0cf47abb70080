package com.fenvaro.camera.makeup.data

import com.fenvaro.camera.makeup.data.source.common.CommonDataLoadLambda
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

class LoadLooksFlowLambda(private val repository: CommonDataRepository) : suspend (FlowCollector<MutableList<String>>) -> Unit {

    override suspend fun invoke(value: FlowCollector<MutableList<String>>) {
        val dataSource = repository.commonDataSource
        // Loading runs on the IO dispatcher. The result is emitted once, back in the collector's
        // context.
        val loaded = withContext(Dispatchers.IO, CommonDataLoadLambda(dataSource))
        value.emit(loaded)
    }
}
