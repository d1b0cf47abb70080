/*
 * Suspending job that looks up the activity's edit view model and collects its export progress
 * flow with an EditActionCollector for the same activity.
 */
package com.fenvaro.collage.template.editor.ui.edit

import kotlinx.coroutines.CoroutineScope

internal class ExportProgressFlowJob(
    private val activity: CollageTemplateEditorActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        CollageTemplateEditorActivity.getEditViewModelOf(activity).exportProgress().collect(EditActionCollector(activity))
    }
}
