/*
 * Turns each emitted list of stored custom makeup entities into a list of beans and forwards it,
 * one list per input list, to the wrapped collector.
 */
package com.fenvaro.camera.beauty.fu.data

import com.fenvaro.camera.beauty.fu.data.base.entity.makeup.MakeupCustomBean
import com.fenvaro.camera.beauty.fu.data.base.gson.PairTypeAdapter
import com.google.gson.GsonBuilder
import kotlinx.coroutines.flow.FlowCollector
import makeup.MakeupCustomEntity

class MakeupCustomBeanMapper(
    private val downstream: FlowCollector<List<MakeupCustomBean>>
) : FlowCollector<List<MakeupCustomEntity>> {

    override suspend fun emit(value: List<MakeupCustomEntity>) {
        val mappedList = value.map { entity ->
            val gson = GsonBuilder()
                .registerTypeAdapter(Pair::class.java, PairTypeAdapter())
                .create()
            // The JSON in customParams supplies only params, filterName and filterIntensity, and
            // PairTypeAdapter reads its Pair values; id and name come from the entity row itself.
            val customBean = gson.fromJson(entity.customParams, MakeupCustomBean::class.java)

            MakeupCustomBean(
                entity.id,
                entity.name,
                customBean.params,
                customBean.filterName,
                customBean.filterIntensity
            )
        }

        // The list is forwarded whole, so an empty input list is passed on as an empty list.
        downstream.emit(mappedList)
    }
}
