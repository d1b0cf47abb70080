/*
 * Suspends while collecting the editor view model's layoutFlow into a LayoutCollector, which
 * rebuilds the layout for each input.
 */
package com.fenvaro.photo.simple.collage.ui

import kotlinx.coroutines.CoroutineScope

/**
 * 「布局输入变化」订阅。
 */
internal object LayoutUpdateLoop {
    suspend fun run(
        scope: CoroutineScope,
        activity: SimpleCollageActivity,
    ) {
        activity.editorViewModel.layoutFlow.collect(LayoutCollector(activity))
    }
}
