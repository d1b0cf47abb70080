/*
 * Saves the chosen camera size as an Int under key_camera_size.
 */
package com.fenvaro.camera.beauty.fu.data.base

class SaveCameraSizeCoroutine(private val size: Int) {

    suspend operator fun invoke() = MmkvStore.encode("key_camera_size", size)
}
