/*
 * Collects the main view model's camera settings state and logs the Initializing and Ready states
 * under the CameraSettings tag, while Idle is ignored. Unlike the RESUMED collectors in this
 * package, this one uses STARTED, so it keeps collecting while the fragment is paused but still
 * started.
 */
package com.faceunity.fu_ui.view

import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

internal fun CameraFragment.collectSettingsState() {
    lifecycleScope.launch {
        mainViewModel.state.flowWithLifecycle(
            lifecycle,
            Lifecycle.State.STARTED
        ).collect { cameraSettings ->
            when (cameraSettings) {
                is CameraSettingsState.Idle -> {
                }

                is CameraSettingsState.Initializing -> {
                    Log.i("CameraSettings", "Initializing...")
                }

                is CameraSettingsState.Ready -> {
                    Log.i("CameraSettings", "Ready...")
                }
            }

        }
    }
}
