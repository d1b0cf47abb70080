/*
 * Applies each ready template layout to the editor screen. The layers adapter receives the
 * layout's layers, and the replace guide is shown on the editor view for that layout. Loading and
 * failed states change nothing.
 */
package com.fenvaro.collage.template.editor.ui.edit

import helpers.EditorDialogs
import kotlinx.coroutines.flow.FlowCollector
import model.EditorTool

internal class TemplateLayoutCollector(
    private val activity: CollageTemplateEditorActivity
) : FlowCollector<LayoutState> {

    override suspend fun emit(value: LayoutState) {
        collectLayout(value)
    }

    private suspend fun collectLayout(layout: LayoutState) {
        when (layout) {
            is LayoutState.Loading, is LayoutState.Failed -> Unit
            is LayoutState.Ready -> {
                val templateLayout = layout.layout
                val layersAdapter = CollageTemplateEditorActivity.getLayersAdapterOf(activity)
                layersAdapter.updateLayers(templateLayout.layers)

                val binding = CollageTemplateEditorActivity.getBindingOf(activity)
                // The guide call runs for every ready layout, before the shown flag is checked.
                EditorDialogs.showReplaceGuide(binding.editorView, activity, templateLayout)

                // Because the flag is set right after, the bottom tool resets to Default only on
                // the first ready layout. Later layouts keep whatever tool is selected.
                if (!CollageTemplateEditorActivity.isReplaceGuideShown(activity)) {
                    CollageTemplateEditorActivity.getBottomAnimatorOf(activity).setTool(EditorTool.Default)
                    CollageTemplateEditorActivity.setReplaceGuideShown(activity, true)
                }
            }
        }
    }
}
