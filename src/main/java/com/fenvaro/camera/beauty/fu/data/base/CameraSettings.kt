package com.fenvaro.camera.beauty.fu.data.base

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The camera settings screen's values as state flows; androidx.lifecycle.DispatchingCollector kind 2 reads each one
 * again from MmkvStore when its key changes.
 */
class CameraSettings {
    val hdPreview = MutableStateFlow(false)
    val timedContinuousBeat = MutableStateFlow(false)
    val shutterSound = MutableStateFlow(false)
    val touchShooting = MutableStateFlow(false)
    val beatInterval = MutableStateFlow(3)
    val consecutiveShots = MutableStateFlow(3)
    val autoSave = MutableStateFlow(false)
}
