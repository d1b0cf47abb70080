/*
 * Handles each export state emitted by the edit view model. Progress values are forwarded to the
 * media view model. Both failure and success first turn off exporting mode on the editor view.
 * Failure then shows a short toast, resets the export and calls the config's failure callback.
 * Success saves the exported image and calls the success callback.
 */
package com.fenvaro.collage.template.editor.ui.edit

import android.widget.Toast
import kotlinx.coroutines.flow.FlowCollector
import resources.R

internal class ExportResultCollector(
    private val activity: CollageTemplateEditorActivity
) : FlowCollector<ExportState> {

    override suspend fun emit(value: ExportState) {
        handleExportState(value)
    }

    private fun handleExportState(state: ExportState) {
        when (state) {
            is ExportState.Progress -> CollageTemplateEditorActivity.getMediaViewModelOf(activity)
                .setExportProgress(state.value)

            is ExportState.Failed -> {
                val binding = CollageTemplateEditorActivity.getBindingOf(activity)
                binding.editorView.setExporting(false)
                Toast.makeText(activity, R.string.export_failed, Toast.LENGTH_SHORT).show()
                CollageTemplateEditorActivity.getMediaViewModelOf(activity).resetExport()
                // The callback is skipped when the activity has no config proxy or the proxy holds
                // no editor config.
                CollageTemplateEditorActivity.getConfigProxyOf(activity)?.collageTemplateEditorConfig?.onExportedFailed()
            }

            is ExportState.Success -> {
                val binding = CollageTemplateEditorActivity.getBindingOf(activity)
                binding.editorView.setExporting(false)
                // The reported uri and name are saved with a fixed JPEG mimetype, whatever format
                // the export produced.
                CollageTemplateEditorActivity.getMediaViewModelOf(activity).saveExportedImage(
                    state.uri, //导出结果的Uri
                    state.name, //导出结果的名字
                    "image/jpeg" //导出结果的mimetype
                )

                CollageTemplateEditorActivity.getConfigProxyOf(activity)?.collageTemplateEditorConfig?.onExportedSuccessful()
            }
        }
    }
}
