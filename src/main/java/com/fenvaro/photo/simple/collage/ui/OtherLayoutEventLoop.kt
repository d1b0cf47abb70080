/*
 * Suspends while collecting the canvas view model's otherLayoutEvents flow into an
 * OtherLayoutEventCollector for this activity.
 */
package com.fenvaro.photo.simple.collage.ui

import kotlinx.coroutines.CoroutineScope

/**
 * 「其它布局事件」订阅。
 */
internal object OtherLayoutEventLoop {
    suspend fun run(
        scope: CoroutineScope,
        activity: SimpleCollageActivity,
    ) {
        activity.canvasViewModel.otherLayoutEvents.collect(OtherLayoutEventCollector(activity))
    }
}
