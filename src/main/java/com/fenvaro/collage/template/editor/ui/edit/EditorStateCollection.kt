package com.fenvaro.collage.template.editor.ui.edit

import android.view.View
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Runs the editor screen's collectors while the screen is started: the canvas of each state goes to
 * the editor view, and the template, the edit actions, the removed layers and the export results
 * each go to their collector.
 */
suspend fun StateFlow<EditorState>.collectEditorState(activity: CollageTemplateEditorActivity): Unit = coroutineScope {
    launch { LayoutFlowCollectorJob(activity).invoke(this) }
    launch { ExportProgressFlowJob(activity).invoke(this) }
    launch { LayerIdsFlowJob(activity).invoke(this) }
    launch { ExportResultFlowJob(activity).invoke(this) }
    collect { state ->
        val binding = CollageTemplateEditorActivity.getBindingOf(activity)
        if (state is EditorState.WithLayers) {
            binding.editor.layout = state.layout
            // The layer operations show while a layer is selected.
            binding.layerOperationLayout.visibility = if (state.selectedId >= 0) View.VISIBLE else View.GONE
        }
        binding.editor.invalidate()
    }
}
