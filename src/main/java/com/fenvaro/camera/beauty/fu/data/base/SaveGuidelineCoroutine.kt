/*
 * Saves the grid-line setting under key_camera_grid; SettingsRestoreCoroutine reads it into
 * beautyFlag.
 */
package com.fenvaro.camera.beauty.fu.data.base

class SaveGuidelineCoroutine(private val isShowGuideline: Boolean) {

    suspend operator fun invoke() = MmkvStore.putBoolean("key_camera_grid", isShowGuideline)
}
