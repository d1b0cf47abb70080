package com.fenvaro.camera.makeup.cam.subfragments

import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle

// Enables or disables the reset button while the fragment is resumed.
internal suspend fun MakeupPagerFragment.observeResetEnabled() {
    // Runs only while resumed. Each value becomes the button's enabled state.
    viewModel.makeupStateFlow.flowWithLifecycle(lifecycle, Lifecycle.State.RESUMED).collect { active ->
        (viewBinding.resetButton as AppCompatImageView).isEnabled = active
    }
}
