package com.fenvaro.camera.makeup.commonui.viewmodel

import com.fenvaro.camera.makeup.data.MakeupState

/**
 * Emits wall-clock milliseconds; throws ClassCastException unless the holder holds a MakeupState.
 */
internal suspend fun MakeupViewModel.timestampEmitCoroutine() {
    (makeupRepositoryHolder.value as MakeupState).mutableState.emit(System.currentTimeMillis())
}
