/*
 * Flow body that emits exactly one empty list of looks and then returns; XmlLookDataSource builds
 * its look flow from it.
 */
package com.fenvaro.camera.makeup.data

import kotlinx.coroutines.flow.FlowCollector
import makeup.beans.LookBean

class EmitUnitLambda : suspend (FlowCollector<List<LookBean>>) -> Unit {

    override suspend fun invoke(value: FlowCollector<List<LookBean>>) {
        value.emit(emptyList())
    }
}
