package com.fenvaro.ai.images.core.proxy

import android.content.Context
import com.fenvaro.ai.images.data.model.EnhanceType
import com.fenvaro.ai.images.data.model.PointsRule
import kotlinx.coroutines.flow.Flow

/**
 * What the AI images screens and workers ask of the host app: its resource server, points rule,
 * login state, history records and event logging. ProxyUtils finds the app's implementation.
 */
interface AiImageCallback {
    val resourcesUrl: String

    val pointsRule: PointsRule

    val limitOfWatchAds: Int

    val galleryDayNightMode: Int

    fun isBrowsePageToHistory(): Boolean

    fun isLogin(context: Context): Flow<Boolean>

    fun onFailure2Consume()

    fun recordEventGenerateBtnClicked(context: Context, enhanceType: EnhanceType?)

    suspend fun queryRemoteHistoryRecords(context: Context, days: Int, skip: Int, limit: Int): List<TaskHistoryRecord>
}
