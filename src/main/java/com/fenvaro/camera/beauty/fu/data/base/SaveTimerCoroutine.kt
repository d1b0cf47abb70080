/*
 * Saves the timer value as an Int under key_camera_timer; it is restored into countState.
 */
package com.fenvaro.camera.beauty.fu.data.base

class SaveTimerCoroutine(private val time: Int) {

    suspend operator fun invoke() = MmkvStore.encode("key_camera_timer", time)
}
