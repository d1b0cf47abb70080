/*
 * Serves the built-in looks parsed from an XML resource through MakeupRepository. Its write
 * methods do nothing, its count is -1 and its look flow emits one empty list, so only saveMakeup
 * returns data. Each call reparses the XML and gives every look a default shape and texture where
 * none was set.
 */
package com.fenvaro.camera.makeup.data

import android.content.Context
import com.fenvaro.camera.makeup.data.task.MakeupLookLoader
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import makeup.beans.LookBean
import makeup.beans.LookGroup
import makeup.beans.LookShape
import makeup.beans.LookSkin

class XmlLookDataSource(private val context: Context) : MakeupRepository {

    override suspend fun observeMakeupA(value: LookBean) {
    }

    override suspend fun loadMakeup(): Int {
        return -1
    }

    suspend fun loadLooksFromXml(): List<LookGroup> {
        val loader = MakeupLookLoader()
        // The XML is read through the context's resources by resource id.
        val parser = context.getResources().getXml(2132148232)
        val groups = loader.parseLooks(context, parser)

        // Defaults are filled in place, so callers never receive a null shape or texture from
        // here.
        groups.forEach { group ->
            group.lookList.forEach { look ->
                // Fill in default shape and texture where missing
                if (look.shape == null) {
                    look.shape = LookShape()
                }
                if (look.texture == null) {
                    look.texture = LookSkin()
                }
            }
        }

        return groups
    }

    override suspend fun observeMakeupC(value: LookBean) {
    }

    override fun getMakeupFlow(): Flow<List<LookBean>> {
        return flow(EmitUnitLambda())
    }

    override suspend fun saveMakeup(): List<LookGroup> {
        return loadLooksFromXml()
    }

    override suspend fun observeMakeupE(value: LookBean) {
    }
}
