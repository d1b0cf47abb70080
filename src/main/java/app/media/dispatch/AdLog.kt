/*
 * Sends ad warnings and errors to Logcat under the tag Ads, with an optional throwable.
 */
package app.media.dispatch

import android.util.Log

/** The ad code's log. */
object AdLog {
    @JvmStatic
    fun warn(message: String, error: Throwable?) {
        Log.w("Ads", message, error)
    }

    @JvmStatic
    fun error(message: String, error: Throwable?) {
        Log.e("Ads", message, error)
    }
}
