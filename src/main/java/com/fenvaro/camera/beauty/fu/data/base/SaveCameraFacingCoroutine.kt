/*
 * Saves whether the back camera is in use, under key_is_camera_facing_back.
 */
package com.fenvaro.camera.beauty.fu.data.base

class SaveCameraFacingCoroutine(private val isCameraFacingBack: Boolean) {

    suspend operator fun invoke() = MmkvStore.putBoolean("key_is_camera_facing_back", isCameraFacingBack)
}
