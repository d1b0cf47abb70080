package com.fenvaro.camera.makeup.cam.editor

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle

/**
 * Collects the edit view model's flow while the fragment is at least STARTED.
 */
class StartedStateCollector(
    val fragment: VideoEditFragment
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    /** Run as a launched block (VideoEditFragment). */
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = collect()
    /**
     * Suspends until cancelled. Collection pauses below STARTED and restarts when the fragment is
     * started again.
     */
    suspend fun collect() {
        fragment.editViewModel.tickStream
            .flowWithLifecycle(fragment.lifecycle, Lifecycle.State.STARTED)
            .collect(FragmentFlowCollector(fragment, 1))
    }
}
