package com.fenvaro.camera.beauty.fu.data

import com.fenvaro.camera.beauty.fu.R
import com.fenvaro.camera.beauty.fu.data.base.task.makeup.MakeupXmlLoader
import kotlinx.coroutines.flow.FlowCollector

// Re-parses the combination types on every update; the timestamp itself is not used.
class PeriodicMakeupXmlEmitter(
    private val repository: MakeupRepository
) : suspend (FlowCollector<Any?>, Long) -> Unit {
    /**
     * Each received value opens a new parser on the same resource, so every call emits a
     * separately parsed list.
     */
    override suspend fun invoke(collector: FlowCollector<Any?>, value: Long) {
        val context = repository.context
        val parser = context.resources.getXml(R.xml.comb_type)
        val list = MakeupXmlLoader.parseTasks(context, parser)
        collector.emit(list)
    }
}
