/*
 * Collects the view model's state flow only while the fragment is at least started, and restarts
 * collection each time it is started again.
 */
package com.faceunity.fu_ui.view

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import databinding.CaptureBinding

private suspend fun CaptureFragment.CollectWhenStarted(binding: CaptureBinding) {
    repeatOnLifecycle(Lifecycle.State.STARTED) {
        viewModel.state.collect {

        }
    }
}
