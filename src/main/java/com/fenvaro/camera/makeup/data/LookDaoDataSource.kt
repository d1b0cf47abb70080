/*
 * Backs MakeupRepository with LookDataDao, storing each LookBean as a Gson JSON string. Writes
 * serialize the bean with a fresh default Gson, while reads stream DAO rows through
 * ValidatingCollector, which parses them back into beans. Group loading is not served here and
 * yields an empty list.
 */
package com.fenvaro.camera.makeup.data

import com.fenvaro.camera.beauty.editor.LookDataDao
import com.google.gson.GsonBuilder
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import makeup.beans.LookBean
import makeup.beans.LookGroup

class LookDaoDataSource(private val lookDataDao: LookDataDao) : MakeupRepository {

    override suspend fun observeMakeupA(value: LookBean) {
        val makeupJson = GsonBuilder().create().toJson(value)
        // A null name is stored as an empty string rather than rejected.
        lookDataDao.insert(value.name.orEmpty(), makeupJson)
    }

    override suspend fun loadMakeup(): Int {
        // A null count from the DAO is reported as 0.
        return lookDataDao.getLookCount() ?: 0
    }

    override suspend fun observeMakeupC(value: LookBean) {
        val makeupJson = GsonBuilder().create().toJson(value)
        // The key must hold a decimal id after its first 16 characters, e.g. 16 characters
        // followed by "42" gives id 42; otherwise substring or toInt throws.
        val id = value.key.substring(16).toInt()
        lookDataDao.delete(id, makeupJson)
    }

    override fun getMakeupFlow(): Flow<List<LookBean>> {
        val looksFlow = lookDataDao.getLooksFlow()
        return object : Flow<List<LookBean>> {
            override suspend fun collect(collector: FlowCollector<List<LookBean>>) {
                // Each DAO emission of rows is parsed and forwarded to the downstream collector.
                looksFlow.collect(ValidatingCollector(collector))
            }
        }
    }

    override suspend fun saveMakeup(): List<LookGroup> {
        return emptyList()
    }

    override suspend fun observeMakeupE(value: LookBean) {
        val makeupJson = GsonBuilder().create().toJson(value)
        val id = value.key.substring(16).toInt()
        lookDataDao.update(id, makeupJson)
    }
}
