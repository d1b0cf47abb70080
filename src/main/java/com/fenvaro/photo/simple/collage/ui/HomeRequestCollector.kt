/*
 * On each home request, calls the config's actionToHome with the activity, and does nothing when
 * configProxy or its config is null.
 */
package com.fenvaro.photo.simple.collage.ui

import kotlinx.coroutines.flow.FlowCollector

/**
 * 媒体域「返回首页」请求的收集逻辑。
 */
internal class HomeRequestCollector(
    private val activity: SimpleCollageActivity,
) : FlowCollector<Unit> {

    override suspend fun emit(value: Unit) {
        activity.configProxy?.simpleCollageConfig?.actionToHome(activity)
    }
}
