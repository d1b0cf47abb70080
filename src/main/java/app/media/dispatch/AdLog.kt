package app.media.dispatch

import android.util.Log

/** The ad code's log. */
object AdLog {
    @JvmStatic
    fun warn(message: String, error: Throwable?) {
        Log.w("Ads", message, error)
    }
}
