/*
 * Suspends while collecting the canvas view model's layoutEvents flow into a LayoutEventCollector
 * for this activity.
 */
package com.fenvaro.photo.simple.collage.ui

import kotlinx.coroutines.CoroutineScope

/**
 * 「布局事件」订阅。
 */
internal object LayoutEventLoop {
    suspend fun run(
        scope: CoroutineScope,
        activity: SimpleCollageActivity,
    ) {
        activity.canvasViewModel.layoutEvents.collect(LayoutEventCollector(activity))
    }
}
