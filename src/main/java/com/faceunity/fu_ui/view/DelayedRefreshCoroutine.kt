/*
 * Asks previewViewModel to reload effects 100 ms after the call, inside the fragment's lifecycle
 * scope.
 */
package com.faceunity.fu_ui.view

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

private fun CameraFragment.delayedRefresh() = lifecycleScope.launch {
    delay(100L)
    previewViewModel.reloadEffects()
}
