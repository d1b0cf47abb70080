package com.facebook.appevents

import java.util.concurrent.ScheduledThreadPoolExecutor

/**
 * The app-events logger's shared state that AnalyticsHelper reads and sets (the SDK keeps its own
 * private): its lock, the daily executor, the flush behaviour (the SDK's)
 * and whether fb_mobile_activate_app was logged.
 */
class AppEventsLoggerState {
    companion object {
        private val lock = Any()

        @JvmField
        var executor: ScheduledThreadPoolExecutor? = null

        @JvmField
        var activateAppLogged = false

        @JvmStatic
        val flushBehavior: AppEventsLogger.FlushBehavior? get() = AppEventsLogger.getFlushBehavior()

        @JvmStatic
        fun lock(): Any = lock

        @JvmStatic
        fun currentExecutor(): ScheduledThreadPoolExecutor? = executor
    }
}
