/*
 * Adapts a flow of DAO rows into a flow of LookBean lists, parsing each row's JSON with a fresh
 * default Gson per emission.
 */
package com.fenvaro.camera.makeup.data

import com.fenvaro.camera.beauty.editor.LookData
import com.google.gson.GsonBuilder
import kotlinx.coroutines.flow.FlowCollector
import makeup.beans.LookBean

class ValidatingCollector(private val delegate: FlowCollector<List<LookBean>>) : FlowCollector<List<LookData>> {

    override suspend fun emit(value: List<LookData>) {
        val gson = GsonBuilder().create()
        val looks = ArrayList<LookBean>()
        for (row in value) {
            try {
                // A row that throws while parsing is dropped, so the output can be shorter than
                // the input.
                looks.add(gson.fromJson(row.json, LookBean::class.java))
            } catch (e: Exception) {
                // rows that fail to parse are skipped
            }
        }
        delegate.emit(looks)
    }
}
