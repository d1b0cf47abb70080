package app.faceunity.log

import android.util.Log

/** The FaceUnity calls' log: d before a call, a after it with its result. */
object FULogUtils {
    fun d(tag: String, message: String) {
        Log.d(tag, message)
    }

    fun a(tag: String, message: String) {
        Log.i(tag, message)
    }
}
