/*
 * Combines five view-model flows into a mode and an enabled flag, then sets the apply button's
 * enabled state and the remove-all button's visibility while the fragment is started.
 */
package com.fenvaro.camera.makeup.cam.editor

import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import com.fenvaro.camera.makeup.cam.editor.viewmodel.EditorMode
import databinding.EditorBinding
import kotlinx.coroutines.flow.combine

class PanelVisibilityCoroutine(
    private val fragment: EditorFragment,
    private val binding: EditorBinding
) {
    suspend fun execute(){
        val mainVm = fragment.mainViewModel
        val vm = fragment.editViewModel

        // combine emits nothing until all five flows have produced a value, then recomputes on
        // every change of any of them.
        combine(
            mainVm.selectedMakeupFlow,
            mainVm.selectedLevelFlow,
            mainVm.selectedCategoryFlow,
            mainVm.pendingActionFlow,
            vm.modeFlow
        ) { makeup, shape, skin, filter, mode ->
            // Whether the current mode has something applied
            val enabled = when (mode) {
                EditorMode.Makeup -> makeup != null
                EditorMode.Shape -> shape != null
                EditorMode.Skin -> skin != null
                // A pending action named origin counts as nothing applied, so apply stays
                // disabled.
                EditorMode.Filter -> filter != null && filter.name != "origin"
                else -> false
            }
            Pair(mode, enabled)
        }.flowWithLifecycle(
            lifecycle = fragment.lifecycle,
            minActiveState = Lifecycle.State.STARTED
        ).collect { (mode, ok) ->
            binding.applyButton.isEnabled = ok
            if (mode == EditorMode.Filter) {
                binding.removeAllButton.isVisible = false
            } else {
                // enabledRemoveButton is read at each emission, not observed, so changing it alone
                // does not update visibility.
                binding.removeAllButton.isVisible = fragment.enabledRemoveButton.not()
            }
        }

    }

}
