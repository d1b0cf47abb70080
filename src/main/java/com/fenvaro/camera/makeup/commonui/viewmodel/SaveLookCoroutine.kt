/*
 * Saves the given look through the textureStore repository's data source.
 */
package com.fenvaro.camera.makeup.commonui.viewmodel

import makeup.beans.LookBean

internal suspend fun MakeupViewModel.saveLookCoroutine(currentLook: LookBean) {
    textureStore.repository.dataSource.saveLook(currentLook)
}
