package com.fenvaro.camera.makeup.cam.editor

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import databinding.FilterEditorBinding

/**
 * Collects the common view model's state into the binding while the fragment is RESUMED.
 */
class ToolStateCollector(
    val fragment: VideoEditFragment,
    val binding: FilterEditorBinding
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    /** Run as a launched block (VideoEditFragment). */
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = collect()
    /**
     * Suspends until the calling coroutine is cancelled. Collection stops below RESUMED and starts
     * again on the next resume.
     */
    suspend fun collect() {
        fragment.commonViewModel.combinedState
            .flowWithLifecycle(fragment.lifecycle, Lifecycle.State.RESUMED)
            .collect(androidx.lifecycle.DispatchingCollector(binding, 4))
    }
}
