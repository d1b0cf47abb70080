/*
 * Suspending job that collects the edit view model's layer id flow with a fresh LayerIdsCollector,
 * so tracked ids start empty.
 */
package com.fenvaro.collage.template.editor.ui.edit

import kotlinx.coroutines.CoroutineScope

internal class LayerIdsFlowJob(
    private val activity: CollageTemplateEditorActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        CollageTemplateEditorActivity.getEditViewModelOf(activity).layerIds().collect(LayerIdsCollector(activity))
    }
}
