package app.support

import com.facebook.LoggingBehavior
import com.facebook.appevents.AppEventsLogger
import com.facebook.internal.InstallReferrerUtil
import com.facebook.internal.Logger

/** AnalyticsHelper's install-referrer callback (kind 26: keeps the referrer for app events) and its SDK log. */
class SdkHelper(@JvmField val kind: Int) : InstallReferrerUtil.Callback {
    override fun onReceiveReferrerUrl(s: String?) {
        if (kind == 26) AppEventsLogger.setInstallReferrer(s)
    }

    companion object {
        @JvmStatic
        fun log(behavior: LoggingBehavior, tag: String, message: String) {
            Logger.log(behavior, tag, message)
        }
    }
}
