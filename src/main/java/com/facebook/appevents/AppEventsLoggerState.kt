package com.facebook.appevents

import java.util.concurrent.ScheduledThreadPoolExecutor

/**
 * The app-events logger's shared state that AnalyticsHelper reads and sets (the SDK keeps its own
 * private): its lock c(), the daily executor c (b() reads it), the flush behaviour d (the SDK's)
 * and whether fb_mobile_activate_app was logged (g).
 */
class AppEventsLoggerState {
    companion object {
        private val lock = Any()

        @JvmField
        var c: ScheduledThreadPoolExecutor? = null

        @JvmField
        var g = false

        @JvmStatic
        val d: AppEventsLogger.FlushBehavior? get() = AppEventsLogger.getFlushBehavior()

        @JvmStatic
        fun c(): Any = lock

        @JvmStatic
        fun b(): ScheduledThreadPoolExecutor? = c
    }
}
