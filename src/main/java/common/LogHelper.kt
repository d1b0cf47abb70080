package common

import android.util.Log

/** Debug logging of a message followed by a value. */
object LogHelper {
    @JvmStatic
    fun debugWithValue(value: Any?, message: String, tag: String) {
        Log.d(tag, message + value)
    }
}
