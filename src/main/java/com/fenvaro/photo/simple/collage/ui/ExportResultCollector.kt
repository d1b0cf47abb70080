/*
 * Turns export results into UI and callback updates. Progress goes to the media view model.
 * Success clears the exporting state and records the output. Any other result clears exporting,
 * shows a short failure toast and records the failure. Each config callback fires only when
 * configProxy and its config are both non-null.
 */
package com.fenvaro.photo.simple.collage.ui

import android.widget.Toast
import com.fenvaro.photo.simple.collage.R
import kotlinx.coroutines.flow.FlowCollector
import state.ExportResult

/**
 * 导出结果处理的收集逻辑。
 */
internal class ExportResultCollector(
    private val activity: SimpleCollageActivity,
) : FlowCollector<ExportResult> {

    override suspend fun emit(value: ExportResult) {
        when (value) {
            is ExportResult.Progress -> {
                activity.mediaViewModel.updateExportProgress(value.progress)
            }
            is ExportResult.Success -> {
                activity.binding.editorView.setExporting(false)
                // The output is reported as image/jpeg here, whatever file the result points to.
                activity.mediaViewModel.onExportSucceeded(
                    outputUri = value.uri,
                    outputPath = value.path,
                    mimeType = "image/jpeg",
                )
                activity.configProxy?.simpleCollageConfig?.onExportedSuccessful()
            }
            else -> {
                val editorView = activity.binding.editorView
                editorView.setExporting(false)
                Toast.makeText(
                    activity,
                    R.string.export_failed,
                    Toast.LENGTH_SHORT,
                ).show()
                activity.mediaViewModel.onExportFailed()
                activity.configProxy?.simpleCollageConfig?.onExportedFailed()
            }
        }
    }
}
