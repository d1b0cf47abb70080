/*
 * Combines stored looks and XML groups into one list of groups.
 */
package com.fenvaro.camera.makeup.data

import makeup.beans.LookBean
import makeup.beans.LookGroup

class MergeLooksLambda : suspend (List<LookGroup>, List<LookBean>) -> List<LookGroup> {

    override suspend fun invoke(xmlLooks: List<LookGroup>, roomLooks: List<LookBean>): List<LookGroup> {
        val mergedList = mutableListOf<LookGroup>()
        // Stored looks go first as one group; e.g. 3 stored looks and 2 XML groups give 3 groups.
        if (roomLooks.isNotEmpty()) {
            mergedList.add(LookGroup(roomLooks))
        }
        mergedList.addAll(xmlLooks)
        return mergedList
    }
}
