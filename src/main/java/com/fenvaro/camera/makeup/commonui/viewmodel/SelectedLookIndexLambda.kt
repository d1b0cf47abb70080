package com.fenvaro.camera.makeup.commonui.viewmodel

import makeup.beans.LookGroup

class SelectedLookIndexLambda : suspend (Any?, List<LookGroup>) -> Int {

    /**
     * The selected look's position in all groups' looks taken in order, or -1 when none is
     * selected or the groups no longer list it.
     */
    override suspend fun invoke(selected: Any?, groups: List<LookGroup>): Int =
        groups.flatMap { it.looks }.indexOf(selected)
}
