package com.fenvaro.camera.makeup.commonui.viewmodel

import makeup.beans.LookBean
import makeup.beans.LookGroup

class SelectedLookLambda : suspend (LookBean?, List<LookGroup>) -> LookBean? {

    /**
     * The listed look with the current look's key, from the first group that has it; null when
     * there is no current look or no group lists it.
     */
    override suspend fun invoke(current: LookBean?, groups: List<LookGroup>): LookBean? {
        if (current == null) return null
        return groups.flatMap { it.looks }.find { it.key == current.key }
    }
}
