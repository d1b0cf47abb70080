/*
 * Saves the first-time-makeup flag under key_is_first_time_makeup; SettingsRestoreCoroutine reads
 * it into guideFlag.
 */
package com.fenvaro.camera.beauty.fu.data.base

class SaveFirstTimeMakeupCoroutine(private val isFirstTimeUseMakeup: Boolean) {

    suspend operator fun invoke() = MmkvStore.putBoolean("key_is_first_time_makeup", isFirstTimeUseMakeup)
}
