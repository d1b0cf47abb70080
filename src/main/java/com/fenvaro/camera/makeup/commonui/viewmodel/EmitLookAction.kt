/*
 * When invoked, emits the look passed at construction into the owner's baseState, suspending while
 * the emit does.
 */
package com.fenvaro.camera.makeup.commonui.viewmodel

import makeup.beans.LookBean
import coroutines.ScopeProvider

class EmitLookAction(
    private val owner: MakeupViewModel,
    private val look: LookBean,
) {
    suspend operator fun invoke(scope: ScopeProvider) {
        owner.baseState.emit(look)
    }
}
