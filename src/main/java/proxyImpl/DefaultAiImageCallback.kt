/*
 * Gives the AI images module fixed answers. The resource address is read from LicenseManager, the
 * user counts as logged in, remote history is empty, and a failed points consumption only writes a
 * warning to the log.
 */
package proxyImpl

import analytics.Analytics
import android.content.Context
import android.util.Log
import android.util.Pair
import androidx.appcompat.app.AppCompatDelegate
import com.fenvaro.ai.images.core.proxy.AiImageCallback
import com.fenvaro.ai.images.core.proxy.TaskHistoryRecord
import com.fenvaro.ai.images.data.model.EnhanceType
import com.fenvaro.ai.images.data.model.PointsRule
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import license.LicenseManager

/**
 * The app's AiImageCallback, which GeneratedAiImageCallbackProxyImpl hands to the AI images
 * screens: resources from the content server, the points rule, the one local account, events to
 * the app's analytics log.
 */
class DefaultAiImageCallback : AiImageCallback {
    /**
     * Read from LicenseManager on each access, so a changed base url shows on the next read.
     */
    override val resourcesUrl: String
        get() = LicenseManager.getBaseUrl()

    override val pointsRule: PointsRule = PointsRule(defaultPoints = 10)

    override val limitOfWatchAds: Int = 3

    override val galleryDayNightMode: Int = AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM

    override fun isBrowsePageToHistory(): Boolean = true

    /**
     * A flow of one true value that then completes, for any context.
     */
    override fun isLogin(context: Context): Flow<Boolean> = flowOf(true)

    override fun onFailure2Consume() {
        Log.w("DefaultAiImageCallback", "points not consumed")
    }

    override fun recordEventGenerateBtnClicked(context: Context, enhanceType: EnhanceType?) {
        // With no enhance type, the event's type is logged as generate.
        Analytics.logEvent(context, "ai_image_generate", Pair("type", enhanceType?.name ?: "generate"))
    }

    /**
     * Returns an empty list for any days, skip and limit; nothing is fetched.
     */
    override suspend fun queryRemoteHistoryRecords(context: Context, days: Int, skip: Int, limit: Int): List<TaskHistoryRecord> =
        emptyList()
}
