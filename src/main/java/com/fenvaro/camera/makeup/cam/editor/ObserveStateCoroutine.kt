/*
 * Feeds VideoEditFragment's combined state flow and its selected-sticker flow into one
 * EditorFlowCollector. merge interleaves values from both sources, and flowWithLifecycle collects
 * only while the fragment is at least RESUMED, restarting collection each time it resumes.
 */
package com.fenvaro.camera.makeup.cam.editor

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.work.impl.constraints.ChangeFlow
import kotlinx.coroutines.flow.merge

class ObserveStateCoroutine(
    private val fragment: VideoEditFragment
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    /** Run as a launched block (VideoEditFragment). */
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = observe()

    suspend fun observe() {
        val sharedViewModel = fragment.mainViewModel
        val stickerViewModel = fragment.filterViewModel
        merge(sharedViewModel.combinedStateFlow, ChangeFlow(stickerViewModel.selectedStickerFlow, 1))
            .flowWithLifecycle(fragment.lifecycle, Lifecycle.State.RESUMED)
            .collect(EditorFlowCollector(fragment, 0))
    }
}
