/*
 * Suspends while collecting the editor view model's exportResults flow into an
 * ExportResultCollector for this activity.
 */
package com.fenvaro.photo.simple.collage.ui

import kotlinx.coroutines.CoroutineScope

/**
 * 「导出结果」订阅。
 */
internal object ExportResultLoop {
    suspend fun run(
        scope: CoroutineScope,
        activity: SimpleCollageActivity,
    ) {
        activity.editorViewModel.exportResults.collect(ExportResultCollector(activity))
    }
}
