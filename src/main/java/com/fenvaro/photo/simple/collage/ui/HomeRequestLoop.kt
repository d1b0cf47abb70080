/*
 * Suspends while collecting the media view model's homeRequests flow into a HomeRequestCollector
 * for this activity.
 */
package com.fenvaro.photo.simple.collage.ui

import kotlinx.coroutines.CoroutineScope

/**
 * 「请求返回首页」订阅。
 */
internal object HomeRequestLoop {
    suspend fun run(
        scope: CoroutineScope,
        activity: SimpleCollageActivity,
    ) {
        activity.mediaViewModel.homeRequests.collect(HomeRequestCollector(activity))
    }
}
