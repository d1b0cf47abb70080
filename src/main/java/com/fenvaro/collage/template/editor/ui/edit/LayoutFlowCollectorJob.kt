/*
 * Suspending job that collects the edit view model's layout flow with a TemplateLayoutCollector
 * bound to the same activity.
 */
package com.fenvaro.collage.template.editor.ui.edit

import kotlinx.coroutines.CoroutineScope

internal class LayoutFlowCollectorJob(
    private val activity: CollageTemplateEditorActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        CollageTemplateEditorActivity.getEditViewModelOf(activity).layoutFlow().collect(TemplateLayoutCollector(activity))
    }
}
