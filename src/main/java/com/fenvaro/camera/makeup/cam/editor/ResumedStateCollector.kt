package com.fenvaro.camera.makeup.cam.editor

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import databinding.EditorBinding

/**
 * Collects the common view model's state into the binding while the fragment is RESUMED.
 */
class ResumedStateCollector(
    val fragment: EditorFragment,
    val binding: EditorBinding
) {
    /**
     * Suspends until the calling coroutine is cancelled. Collection stops below RESUMED and starts
     * again on the next resume.
     */
    suspend fun collect() {
        fragment.commonViewModel.combinedState
            .flowWithLifecycle(fragment.lifecycle, Lifecycle.State.RESUMED)
            .collect(androidx.lifecycle.DispatchingCollector(binding, 3))
    }
}
