package throttle

import android.os.SystemClock

/**
 * Runs an action at most [perSecond] times a second: a call inside the interval since the last run
 * is dropped. CaptureFragment paces the photo's re-render with it (MakeupAction kind 2, 24 a second).
 */
class Throttler(val action: () -> Any?, val perSecond: Int) {
    private var lastRun = 0L

    fun run() {
        val now = SystemClock.uptimeMillis()
        if (now - lastRun < 1000L / perSecond) return
        lastRun = now
        action()
    }
}
