package com.fenvaro.camera.makeup.commonui.viewmodel

import com.fenvaro.camera.makeup.data.MakeupState

/**
 * Emits wall-clock milliseconds; throws ClassCastException unless delegate is a MakeupState.
 */
internal suspend fun MakeupViewModel.timestampEmitCoroutine() {
    (adsHelper.delegate as MakeupState).mutableState.emit(System.currentTimeMillis())
}
