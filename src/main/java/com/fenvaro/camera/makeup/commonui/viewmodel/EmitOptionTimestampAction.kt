/*
 * Each invocation emits System.currentTimeMillis into the owner's optionState, suspending while
 * the emit does.
 */
package com.fenvaro.camera.makeup.commonui.viewmodel

import coroutines.ScopeProvider

class EmitOptionTimestampAction(
    private val owner: MakeupViewModel,
) {
    suspend operator fun invoke(scope: ScopeProvider) {
        owner.optionState.emit(System.currentTimeMillis())
    }
}
