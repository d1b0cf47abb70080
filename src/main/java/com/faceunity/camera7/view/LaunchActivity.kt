/*
 * Presets its base launch screen's flags, with an 8000 ms splash delay and a 200 ms minimum
 * display.
 */
package com.faceunity.camera7.view

import splash.BaseLaunchActivity

/**
 * 启动页。
 */
class LaunchActivity : BaseLaunchActivity() {
    init {
        firstFocusPending = false
        cameraPermissionMissing = false

        splashDelayMillis = 8000L
        minDisplayMillis = 200L

        finished = false
        launched = false
    }
}
