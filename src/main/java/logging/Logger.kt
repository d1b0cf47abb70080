package logging

import android.util.Log

/**
 * The app's log calls: plain messages go out under one tag, the others under the caller's tag.
 */
object Logger {
    private const val TAG = "Logger"

    @JvmStatic
    fun verbose(message: String) {
        Log.v(TAG, message)
    }

    @JvmStatic
    fun info(tag: String, message: String) {
        Log.i(tag, message)
    }

    @JvmStatic
    fun debug(tag: String, message: String) {
        Log.d(tag, message)
    }

    /**
     * format is filled with arg, as String.format does.
     */
    @JvmStatic
    fun warn(arg: Any?, tag: String, format: String) {
        Log.w(tag, String.format(format, arg))
    }
}
