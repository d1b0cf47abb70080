/*
 * Flow body that reads the current source from the given MakeupState, loads class beans from it
 * with CommonDataLoadLambda and emits that list once.
 */
package com.fenvaro.camera.makeup.data

import com.fenvaro.camera.makeup.data.source.common.CommonDataLoadLambda
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import makeup.beans.MakeupClassBean

class LoadLooksFlowLambda(private val repository: MakeupState) : suspend (FlowCollector<List<MakeupClassBean>>) -> Unit {

    override suspend fun invoke(value: FlowCollector<List<MakeupClassBean>>) {
        val dataSource = repository.source
        // The load runs on the IO dispatcher, and emit happens after withContext returns to the
        // collector's context.
        val loaded = withContext(Dispatchers.IO, CommonDataLoadLambda(dataSource))
        value.emit(loaded)
    }
}
