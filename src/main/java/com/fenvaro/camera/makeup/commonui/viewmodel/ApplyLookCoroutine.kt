package com.fenvaro.camera.makeup.commonui.viewmodel

import makeup.beans.LookBean
import com.fenvaro.camera.makeup.data.LookRepository

/**
 * Throws ClassCastException when mediaLoader.target is not a LookRepository.
 */
internal suspend fun MakeupViewModel.applyLookCoroutine(look: LookBean) {
    (mediaLoader.target as LookRepository).lookRoomDataSource.applyLook(look)
}
