/*
 * Acts as a flow builder block, so every new collector causes a fresh parse of the
 * combination-type XML, read through the repository's context.
 */
package com.fenvaro.camera.beauty.fu.data

import com.fenvaro.camera.beauty.fu.R
import com.fenvaro.camera.beauty.fu.data.base.task.makeup.MakeupXmlLoader
import kotlinx.coroutines.flow.FlowCollector

// Parses the combination types from XML and emits the result once.
class MakeupXmlEmitter(
    private val repository: MakeupRepository
) : suspend (FlowCollector<Any?>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any?>) {
        val context = repository.context
        val parser = context.resources.getXml(R.xml.comb_type)
        val list = MakeupXmlLoader.parseTasks(context, parser)
        // The parsed list is emitted as Any?, so collectors have to cast it themselves.
        collector.emit(list)
    }
}
