package com.fenvaro.camera.makeup.cam.editor

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import com.fenvaro.camera.makeup.cam.editor.viewmodel.EditorMode
import databinding.FilterEditorBinding
import kotlinx.coroutines.flow.combine

/**
 * Pairs the current editor mode with whether that mode has a selection applied,
 * and collects the result while the fragment is at least STARTED.
 */
class EditorTabsCollector(
    val fragment: VideoEditFragment,
    val binding: FilterEditorBinding
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    /** Run as a launched block (VideoEditFragment). */
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = collect()
    suspend fun collect() {
        // combine emits nothing until all five flows have emitted once. After that it emits on any
        // change.
        val flow = combine(
            fragment.mainViewModel.selectedMakeupFlow,
            fragment.mainViewModel.selectedLevelFlow,
            fragment.mainViewModel.selectedCategoryFlow,
            fragment.mainViewModel.pendingActionFlow,
            fragment.editViewModel.modeFlow
        ) { makeup, shape, skin, filter, mode ->
            mode to when (mode) {
                EditorMode.Makeup -> makeup != null
                EditorMode.Shape -> shape != null
                EditorMode.Skin -> skin != null
                // Filter counts as applied only for a non-null action whose name is not "origin".
                // Look and any other mode always give false.
                EditorMode.Filter -> filter?.name != "origin" && filter != null
                else -> false
            }
        }.flowWithLifecycle(fragment.lifecycle, Lifecycle.State.STARTED)

        flow.collect(androidx.work.impl.constraints.StateCollector(2, fragment, binding))
    }
}
