/*
 * Passes the look given at construction to the data source behind the owner's LUT store repository
 * whenever invoked.
 */
package com.fenvaro.camera.makeup.commonui.viewmodel

import makeup.beans.LookBean
import coroutines.ScopeProvider

class ApplyLookAction(
    private val owner: MakeupViewModel,
    private val look: LookBean,
) {
    suspend operator fun invoke(scope: ScopeProvider) {
        owner.lutStore.repository.dataSource.applyLook(look)
    }
}
