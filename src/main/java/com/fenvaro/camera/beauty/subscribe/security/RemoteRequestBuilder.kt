/*
 * Builds the request bodies for the user API and a request signature by handing the arguments to
 * JNI functions in the native library named by LIB_NAME. Each public method first makes sure that
 * library is loaded, trying System.loadLibrary and then ReLinker, and the ReLinker fallback only
 * runs if init has stored a context beforehand. Once a load succeeds it is not repeated, because a
 * volatile flag is checked both before and inside a lock. The request builders throw
 * IllegalStateException when the library can't be loaded, while buildSign logs the problem and
 * returns an empty string.
 */
package com.fenvaro.camera.beauty.subscribe.security

import com.getkeepsafe.relinker.ReLinker

import android.content.Context
import android.util.Log

import com.fenvaro.camera.beauty.subscribe.data.remote.request.DailyCheckInRequest
import com.fenvaro.camera.beauty.subscribe.data.remote.request.DailyCheckInStatusRequest
import com.fenvaro.camera.beauty.subscribe.data.remote.request.DeleteUserRequest
import com.fenvaro.camera.beauty.subscribe.data.remote.request.GetPointsLogRequest
import com.fenvaro.camera.beauty.subscribe.data.remote.request.GetUserPointsRequest
import com.fenvaro.camera.beauty.subscribe.data.remote.request.LoginRequest
import com.fenvaro.camera.beauty.subscribe.data.remote.request.LogoutRequest
import com.fenvaro.camera.beauty.subscribe.data.remote.request.QueryTaskHistoryRecordsRequest
import com.fenvaro.camera.beauty.subscribe.data.remote.request.UpdatePointsRequest

object RemoteRequestBuilder {
    private const val TAG = "RemoteRequestBuilder"
    /**
     * System.loadLibrary maps this bare name to the platform file name, so on Android it looks for
     * libsubscribe.so.
     */
    private const val LIB_NAME = "subscribe"

    /**
     * Null until init runs, and read only by the ReLinker fallback in ensureNativeLoaded.
     */
    @Volatile
    private var appContext: Context? = null

    /**
     * Volatile so that the unlocked fast-path read in ensureNativeLoaded sees a true written by
     * another thread.
     */
    @Volatile
    private var nativeLoaded = false

    @JvmStatic
    fun init(context: Context) {
        // Keeping the application context, not the passed one, stops this singleton from holding
        // an Activity alive; calling init after a failed load lets the next call retry with
        // ReLinker.
        appContext = context.applicationContext
    }

    /**
     * JNI binds each external function by class, name and parameter types, so renaming, reordering
     * or retyping the parameters of these declarations breaks the binding with
     * UnsatisfiedLinkError at call time.
     */
    @JvmStatic
    private external fun nativeBuildLoginRequest(
        requestId: String,
        googleId: String,
        appId: String,
        name: String,
        avatar: String,
        email: String,
        loginPlatform: String,
        timestamp: String
    ): LoginRequest

    @JvmStatic
    private external fun nativeBuildDailyCheckInRequest(
        requestId: String,
        userId: String,
        orderId: String,
        timestamp: String
    ): DailyCheckInRequest

    @JvmStatic
    private external fun nativeBuildDailyCheckInStatusRequest(
        requestId: String,
        userId: String,
        orderId: String,
        timestamp: String
    ): DailyCheckInStatusRequest

    @JvmStatic
    private external fun nativeBuildDeleteUserRequest(
        requestId: String,
        userId: String,
        timestamp: String
    ): DeleteUserRequest

    @JvmStatic
    private external fun nativeBuildGetUserPointsRequest(
        requestId: String,
        userId: String,
        timestamp: String
    ): GetUserPointsRequest

    @JvmStatic
    private external fun nativeBuildLogoutRequest(
        requestId: String,
        userId: String,
        timestamp: String
    ): LogoutRequest

    @JvmStatic
    private external fun nativeBuildPointsLogRequest(
        requestId: String,
        userId: String,
        timestamp: String
    ): GetPointsLogRequest

    @JvmStatic
    private external fun nativeBuildUpdatePointsRequest(
        requestId: String,
        userId: String,
        pointsChange: Int,
        pointsType: String,
        timestamp: String
    ): UpdatePointsRequest

    @JvmStatic
    private external fun nativeBuildSign(
        requestId: String,
        timestamp: String
    ): String

    /**
     * Passes the arguments through in the same order as the native declaration; a missing library
     * surfaces as IllegalStateException before any native code runs.
     */
    @JvmStatic
    fun buildLoginRequest(
        requestId: String,
        googleId: String,
        appId: String,
        name: String,
        avatar: String,
        email: String,
        loginPlatform: String,
        timestamp: String
    ) : LoginRequest {
        requireNativeLoaded()
        return nativeBuildLoginRequest(
            requestId,
            googleId,
            appId,
            name,
            avatar,
            email,
            loginPlatform,
            timestamp
        )
    }

    /**
     * The check-in and check-in status builders share one argument list and differ only in the
     * native function called and the type returned.
     */
    @JvmStatic
    fun buildDailyCheckInRequest(
        requestId: String,
        userId: String,
        orderId: String,
        timestamp: String
    ) : DailyCheckInRequest{
        requireNativeLoaded()
        return nativeBuildDailyCheckInRequest(
            requestId,
            userId,
            orderId,
            timestamp
        )
    }

    @JvmStatic
    fun buildDailyCheckInStatusRequest(
        requestId: String,
        userId: String,
        orderId: String,
        timestamp: String
    ) : DailyCheckInStatusRequest{
        requireNativeLoaded()
        return nativeBuildDailyCheckInStatusRequest(
            requestId,
            userId,
            orderId,
            timestamp
        )
    }

    @JvmStatic
    fun buildDeleteUserRequest(
        requestId: String,
        userId: String,
        timestamp: String
    ) : DeleteUserRequest{
        requireNativeLoaded()
        return nativeBuildDeleteUserRequest(
            requestId,
            userId,
            timestamp
        )
    }

    @JvmStatic
    fun buildGetUserPointsRequest(
        requestId: String,
        userId: String,
        timestamp: String
    ) : GetUserPointsRequest{
        requireNativeLoaded()
        return nativeBuildGetUserPointsRequest(
            requestId,
            userId,
            timestamp
        )
    }

    @JvmStatic
    fun buildLogoutRequest(
        requestId: String,
        userId: String,
        timestamp: String
    ) : LogoutRequest{
        requireNativeLoaded()
        return nativeBuildLogoutRequest(
            requestId,
            userId,
            timestamp
        )
    }

    @JvmStatic
    fun buildPointsLogRequest(
        requestId: String,
        userId: String,
        timestamp: String
    ) : GetPointsLogRequest{
        requireNativeLoaded()
        return nativeBuildPointsLogRequest(
            requestId,
            userId,
            timestamp
        )
    }

    /**
     * pointsChange is handed to native code as is, with no sign or range check on this side.
     */
    @JvmStatic
    fun buildUpdatePointsRequest(
        requestId: String,
        userId: String,
        pointsChange: Int,
        pointsType: String,
        timestamp: String
    ) : UpdatePointsRequest{
        requireNativeLoaded()
        return nativeBuildUpdatePointsRequest(
            requestId,
            userId,
            pointsChange,
            pointsType,
            timestamp
        )
    }

    private external fun nativeBuildQueryTaskHistoryRecordsRequest(
        requestId: String,
        userId: String,
        days: Int,
        skip: Int,
        limit: Int,
        platform: String,
        processType: String,
        status: String,
        timestamp: String
    ): QueryTaskHistoryRecordsRequest

    @JvmStatic
    fun buildSign(
        requestId: String,
        timestamp: String
    ) : String {
        // This uses ensureNativeLoaded rather than requireNativeLoaded, so a missing library gives
        // an empty string instead of an exception.
        if (!ensureNativeLoaded()) {
            Log.e(TAG, "buildSign fallback: native lib unavailable")
            return ""
        }
        // runCatching catches any Throwable from the native call, an UnsatisfiedLinkError for a
        // missing symbol included, logs it and turns it into an empty string as well.
        return runCatching {
            nativeBuildSign(requestId, timestamp)
        }.onFailure { e ->
            Log.e(TAG, "nativeBuildSign failed", e)
        }.getOrDefault("")
    }

    /**
     * days, skip and limit go to native code unchecked, so any paging limits are left to that code
     * or the server.
     */
    fun buildQueryTaskHistoryRecordsRequest(
        requestId: String,
        userId: String,
        days: Int,
        skip: Int,
        limit: Int,
        platform: String,
        processType: String,
        status: String,
        timestamp: String
    ): QueryTaskHistoryRecordsRequest {
        requireNativeLoaded()
        return nativeBuildQueryTaskHistoryRecordsRequest(
            requestId,
            userId,
            days,
            skip,
            limit,
            platform,
            processType,
            status,
            timestamp
        )
    }

    // Tries System.loadLibrary first and falls back to ReLinker when an app context is known.
    private fun ensureNativeLoaded(): Boolean {
        // Fast path: once a load has succeeded, every later call returns here without taking the
        // lock.
        if (nativeLoaded) return true
        synchronized(this) {
            // Checked again under the lock, because another thread may have finished loading while
            // this one waited.
            if (nativeLoaded) return true
            // runCatching keeps an UnsatisfiedLinkError from the loader as a failed Result, so the
            // code can fall through to ReLinker.
            val direct = runCatching { System.loadLibrary(LIB_NAME) }
            if (direct.isSuccess) {
                nativeLoaded = true
                return true
            }

            direct.exceptionOrNull()?.let {
                Log.w(TAG, "System.loadLibrary($LIB_NAME) failed, try ReLinker", it)
            }

            // The volatile field is copied to a local so the null check and the ReLinker call use
            // the same value.
            val context = appContext
            if (context != null) {
                val relinked = runCatching { ReLinker.loadLibrary(context, LIB_NAME) }
                if (relinked.isSuccess) {
                    nativeLoaded = true
                    return true
                }
                relinked.exceptionOrNull()?.let {
                    Log.e(TAG, "ReLinker.loadLibrary($LIB_NAME) failed", it)
                }
            }
            // Reached only after both attempts failed, so this returns false; no failure is
            // remembered, and the next call tries loading again.
            return nativeLoaded
        }
    }

    private fun requireNativeLoaded() {
        if (!ensureNativeLoaded()) {
            // With LIB_NAME "subscribe" the message reads "libsubscribe.so is unavailable on this
            // device".
            throw IllegalStateException("lib$LIB_NAME.so is unavailable on this device")
        }
    }
}
