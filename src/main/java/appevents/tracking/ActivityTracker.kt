/*
 * Holds process-wide tracking state in a singleton: a single-threaded scheduler, a lock, activity
 * counters, a pending scheduled task, session info and the current activity. startTracking does
 * its work only once per process, storing the source application and registering lifecycle
 * callbacks on the application. cancelTimeout clears the pending task under the lock.
 */
package appevents.tracking

import android.app.Application
import callback.FeatureCallback
import java.lang.ref.WeakReference
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import util.parcel.SessionInfo

object ActivityTracker {
    val TAG: String = ActivityTracker::class.java.canonicalName
        ?: "com.facebook.appevents.internal.ActivityLifecycleTracker"
    val executor: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()
    val lock = Any()
    var activityCount = 0
    val activityCounter = AtomicInteger(0)
    val tracking = AtomicBoolean(false)
    @Volatile
    var scheduledFuture: ScheduledFuture<*>? = null
    var lastSessionTime: Long = 0
    @Volatile
    var sessionInfo: SessionInfo? = null
    var sourceApplication: String? = null
    /**
     * Held weakly so the tracker does not keep a finished activity in memory.
     */
    var currentActivity: WeakReference<Any>? = null

    fun cancelTimeout() {
        synchronized(lock) {
            // cancel(false) lets a task that is already running finish, and the field is reset
            // under the lock so another holder of the lock never sees a cancelled future.
            if (scheduledFuture != null) {
                scheduledFuture?.cancel(false)
            }
            scheduledFuture = null
        }
    }

    /**
     * Null when no session info is set.
     */
    val sessionId: UUID?
        get() = if (sessionInfo == null) null else sessionInfo?.sessionId as UUID?

    fun startTracking(application: Application, sourceApplication: String?) {
        // compareAndSet lets only the first caller proceed, so later calls return at once even
        // with a different application or source.
        if (!tracking.compareAndSet(false, true)) {
            return
        }

        com.facebook.internal.l_2.a(
            FeatureCallback(17), com.facebook.internal.i_2.CodelessEvents
        )
        ActivityTracker.sourceApplication = sourceApplication
        application.registerActivityLifecycleCallbacks(
            ActivityCallbacks(0)
        )
    }
}
