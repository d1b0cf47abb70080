/*
 * Implements many callback interfaces with empty or small bodies, so one object can be passed
 * wherever any of those listeners is needed, and adds static helpers for Facebook app events, the
 * flush mode, the install referrer, a daily scheduled task and the current profile. The event,
 * flush and scheduling helpers share AppEventsLoggerState. logAppEvent reads and sets its
 * activate-app flag, getEventMode reads its flush behaviour under its lock, and startDailySchedule
 * stores its executor under that same lock. Most reads and writes of that state go through
 * CrashShieldHandler, so a shielded class leads to a skipped step or a null result instead of an
 * exception.
 */
package app.misc

import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.net.Uri
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import androidx.activity.SystemBarStyle
import com.facebook.appevents.AppEventsLogger.FlushBehavior
import androidx.preference.EditTextPreference
import androidx.preference.Preference
import androidx.preference.Preference.SummaryProvider
import app.adapters.AdapterListener
import app.adapters.ItemState
import app.adapters.Presenter
import app.ads2.AdWrapper
import app.consent.FormError
import app.consent.FormListener
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import app.editor.listener.ExtendedResultListener
import app.errors.ErrorListener
import app.makeup.adapter.Dispatcher
import makeup.beans.MakeupSubOption
import app.matching.ItemMatcher
import app.media.pipeline.FilterResult
import app.media.pipeline.PipelineListener
import makeup.BaseMediaTask
import app.ondevice.OnDeviceProcessing
import app.referrer.ReferrerClient
import app.render.RenderCommand
import app.session.SessionListener
import app.support.SdkHelper
import app.sync.SyncRecord
import app.tasks.DispatchRunnable
import app.text.WrappedText
import app.time.TimeProvider
import com.facebook.LoggingBehavior as B_2
import com.facebook.Profile
import com.facebook.appevents.AppEvent as g_2
import com.facebook.appevents.AppEventQueueBridge
import com.facebook.appevents.AppEventsLoggerState
import com.facebook.FacebookSdk as n_2
import java.util.Collections
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit
import org.json.JSONObject

/**
 * Shared callback implementation plus static helpers around Facebook app events,
 * the install referrer and the current profile.
 */
open class AnalyticsHelper : AdapterListener, Presenter, PipelineListener, SessionListener,
    ItemMatcher, SummaryProvider<Preference>, ErrorListener, Dispatcher,
    ExtendedResultListener, com.facebook.AccessTokenManager.RefreshTokenInfo, TimeProvider, FormListener {

    /**
     * Returns an immutable empty set on every call, so a caller that iterates the options does
     * nothing.
     */
    override fun getOptions(): Set<*> = Collections.emptySet<Any>()

    /**
     * This override and the empty ones below it ignore their arguments and change no state.
     */
    override fun onSubOptionSelected(host: BaseMediaTask, subOption: MakeupSubOption) {}

    override fun onRowSelected(result: FilterResult, position: Int) {}

    override fun onMessage(message: String?) {}

    override fun onClear() {}

    override fun getTitle(): String? = null

    override fun onSessionReady(state: ItemState) {}

    /**
     * Uses milliseconds since boot, including deep sleep, which do not jump when the wall clock is
     * changed. Differences between two readings therefore stay valid, unlike the wall-clock time
     * in GalleryConfigurator.
     */
    override fun getCurrentTime(): Long = SystemClock.elapsedRealtime()

    /**
     * Both arguments are cast to SyncRecord, so a null or any other type throws at the cast.
     * Sameness is whatever isSameAs decides.
     */
    override fun isSameItem(first: Any?, second: Any?): Boolean {
        val local = first as SyncRecord
        val remote = second as SyncRecord
        return local.isSameAs(remote)
    }

    /**
     * Falls back to the string resource when the text is null or empty, since TextUtils.isEmpty
     * covers both. The preference must be an EditTextPreference or the cast throws.
     */
    override fun provideSummary(preference: Preference): CharSequence? {
        val editTextPreference = preference as EditTextPreference
        return if (TextUtils.isEmpty(editTextPreference.text)) {
            editTextPreference.context.getString(2131952839)
        } else {
            editTextPreference.text
        }
    }

    /**
     * Only logs the failure; nothing is retried here.
     */
    override fun onFormLoadFailed(error: FormError) {
        Log.e("UserMessagingPlatform", "Failed to load and cache a form, error=" + error.message)
    }

    /**
     * grantType and graphPath are fixed strings that the refresh token info interface exposes.
     */
    override val grantType: String = "ig_refresh_token"

    override val graphPath: String = "refresh_access_token"

    /**
     * Unlike onSessionReady, this override passes the call on to the state it receives.
     */
    override fun onAppStarted(state: ItemState) {
        state.onStart()
    }

    override fun onEvent(time: Long, name: String?) {}

    override fun onResult(result: Any?) {
        // Only the type of the result is checked
        result as AdWrapper
    }

    /**
     * Returns the signatures of the package info fetched with flag 64. The result can be null, and
     * an uninstalled package throws NameNotFoundException.
     */
    @Throws(PackageManager.NameNotFoundException::class)
    open fun getSignatures(manager: PackageManager, packageName: String): Array<Signature>? {
        return manager.getPackageInfo(packageName, 64).signatures
    }

    /**
     * Only a WrappedText instance gives true; null gives false.
     */
    open fun isWrappedText(text: CharSequence?): Boolean {
        return text is WrappedText
    }

    companion object {
        /**
         * Both holders start as null, and no code in this class assigns them.
         */
        @JvmField
        var instance: AnalyticsHelper? = null

        @JvmField
        var sharedInstance: AnalyticsHelper? = null

        /** Queues an app event and forwards it to on-device processing when enabled. */
        @JvmStatic
        fun logAppEvent(event: g_2, accessTokenAppId: com.facebook.appevents.AccessTokenAppIdPair) {
            // Each step runs under CrashShieldHandler. A shielded class skips its step, and a
            // throwable goes to handleThrowable instead of propagating, so a failing step never
            // stops the later ones.
            if (!CrashShieldHandler.isObjectCrashing(AppEventQueueBridge::class.java)) {
                try {
                    // The event is queued on AppEventQueueBridge.b rather than handled on the calling thread.
                    AppEventQueueBridge.add(accessTokenAppId, event)
                } catch (e: Throwable) {
                    CrashShieldHandler.handleThrowable(e, AppEventQueueBridge::class.java)
                }
            }
            // Forwarding needs both the SDK feature flag and OnDeviceProcessing.isEnabled(). When
            // either is false, the event is only queued and the activate-app check below still
            // runs.
            val onDeviceFeatureEnabled =
                com.facebook.internal.FeatureManager.isEnabled(com.facebook.internal.FeatureManager.Feature.OnDevicePostInstallEventProcessing)
            if (onDeviceFeatureEnabled && OnDeviceProcessing.isEnabled()) {
                val applicationId = accessTokenAppId.applicationId
                if (!CrashShieldHandler.isObjectCrashing(OnDeviceProcessing::class.java)) {
                    try {
                        val processing = OnDeviceProcessing.instance
                        if (!CrashShieldHandler.isObjectCrashing(processing)) {
                            // Implicit events are only forwarded when their name is in the allowed set
                            var forward = false
                            // Example: an explicit event gives forward = true. An implicit event
                            // whose name is in implicitEventNames also gives true, and an implicit
                            // event with any other name gives false. If this block throws, forward
                            // stays false and nothing is forwarded.
                            try {
                                val allowedImplicit = event.isImplicit &&
                                    OnDeviceProcessing.implicitEventNames.contains(event.name)
                                forward = !(event.isImplicit && !allowedImplicit)
                            } catch (e: Throwable) {
                                CrashShieldHandler.handleThrowable(e, processing)
                            }
                            if (forward) {
                                // The application id captured above and the event are wrapped in a
                                // DispatchRunnable and handed to the executor returned by
                                // getExecutor.
                                n_2.getExecutor().execute(DispatchRunnable(25, applicationId, event))
                            }
                        }
                    } catch (e: Throwable) {
                        CrashShieldHandler.handleThrowable(e, OnDeviceProcessing::class.java)
                    }
                }
            }
            // Implicit events skip the activate-app check entirely, so they never set the flag and
            // never cause the warning.
            if (!event.getIsImplicit()) {
                var activateAppLogged = false
                if (!CrashShieldHandler.isObjectCrashing(AppEventsLoggerState::class.java)) {
                    try {
                        activateAppLogged = AppEventsLoggerState.activateAppLogged
                    } catch (e: Throwable) {
                        CrashShieldHandler.handleThrowable(e, AppEventsLoggerState::class.java)
                    }
                }
                // If reading the flag failed, it stays false and is treated as not yet logged.
                // Until an explicit "fb_mobile_activate_app" event sets the flag, every other
                // explicit event logs the warning. Once the flag is true, later events neither set
                // it nor warn.
                if (!activateAppLogged) {
                    if (event.name == "fb_mobile_activate_app") {
                        if (!CrashShieldHandler.isObjectCrashing(AppEventsLoggerState::class.java)) {
                            try {
                                AppEventsLoggerState.activateAppLogged = true
                            } catch (e: Throwable) {
                                CrashShieldHandler.handleThrowable(e, AppEventsLoggerState::class.java)
                            }
                        }
                    } else {
                        SdkHelper.log(
                            B_2.APP_EVENTS, "AppEvents",
                            "Warning: Please call AppEventsLogger.activateApp(...)from the long-lived activity's onResume() methodbefore logging other app events."
                        )
                    }
                }
            }
        }

        /**
         * SystemBarStyle.auto uses lightColor as the scrim in light mode and darkColor in dark
         * mode.
         */
        @JvmStatic
        fun createDarkModeDetector(lightColor: Int, darkColor: Int): SystemBarStyle {
            return SystemBarStyle.auto(lightColor, darkColor)
        }

        @JvmStatic
        fun getEventMode(): FlushBehavior? {
            var mode: FlushBehavior? = null
            // The read happens under the AppEventsLoggerState.lock() lock. The result is null when AppEventsLoggerState is shielded or
            // the read throws.
            synchronized(AppEventsLoggerState.lock()) {
                mode = null
                if (!CrashShieldHandler.isObjectCrashing(AppEventsLoggerState::class.java)) {
                    try {
                        mode = AppEventsLoggerState.flushBehavior
                    } catch (e: Throwable) {
                        CrashShieldHandler.handleThrowable(e, AppEventsLoggerState::class.java)
                    }
                }
            }
            return mode
        }

        /** Starts a referrer lookup if none was stored yet and returns the stored referrer. */
        @JvmStatic
        fun getInstallReferrer(): String? {
            // The callback is created on every call but is only used when the referrer flag is
            // still unset.
            val callback = SdkHelper(26)
            // A connection is attempted only while "is_referrer_updated" is false in the app-event
            // preferences.
            if (!n_2.getApplicationContext().getSharedPreferences("com.facebook.sdk.appEventPreferences", Context.MODE_PRIVATE)
                    .getBoolean("is_referrer_updated", false)
            ) {
                val context = n_2.getApplicationContext()
                val client = ReferrerClient(context)
                val listener = androidx.work.impl.utils.MultiCallback(client, callback)
                try {
                    client.connect(listener)
                } catch (e: Exception) {
                    // Ignored: the stored referrer is returned as is
                }
            }
            // The value is read after any connect attempt. It is null whenever nothing is stored
            // under "install_referrer", including when connect threw.
            return n_2.getApplicationContext().getSharedPreferences("com.facebook.sdk.appEventPreferences", Context.MODE_PRIVATE)
                .getString("install_referrer", null)
        }

        /** Creates the shared executor once and runs the task every 24 hours. */
        @JvmStatic
        fun startDailySchedule() {
            // The check and the creation share the AppEventsLoggerState.lock() lock, so concurrent callers create at
            // most one executor. A caller that finds one already present returns without
            // scheduling.
            synchronized(AppEventsLoggerState.lock()) {
                // A caller that finds an executor already stored returns here, so the fixed-rate
                // task is scheduled by the first successful caller only.
                if (AppEventsLoggerState.currentExecutor() != null) {
                    return
                }
                val executor = ScheduledThreadPoolExecutor(1)
                if (!CrashShieldHandler.isObjectCrashing(AppEventsLoggerState::class.java)) {
                    try {
                        AppEventsLoggerState.executor = executor
                    } catch (e: Throwable) {
                        CrashShieldHandler.handleThrowable(e, AppEventsLoggerState::class.java)
                    }
                }
            }
            val task = RenderCommand(5)
            // If AppEventsLoggerState is shielded, the executor is never stored; AppEventsLoggerState.currentExecutor() can then be null and
            // checkNotNull throws IllegalStateException.
            val executor = checkNotNull(AppEventsLoggerState.currentExecutor())
            // With an initial delay of 0, the task runs at once and then every 86400 seconds (24 ×
            // 3600), on the executor read back from AppEventsLoggerState.
            executor.scheduleAtFixedRate(task, 0L, 86400L, TimeUnit.SECONDS)
        }

        @JvmStatic
        fun setCurrentProfileFromJson(json: JSONObject?) {
            // The "id" lookup falls back to null when the key is missing. A null json or a missing
            // id logs a warning and leaves the current profile unchanged.
            val id = json?.optString("id", null)
            if (json == null || id == null) {
                Log.w("Profile", "No user ID returned on Me request")
                return
            }
            // Link and picture become Uris only when present. The name fields use optString
            // without a fallback, so a missing name becomes an empty string.
            val link = json.optString("link", null)
            val picture = json.optString("profile_picture", null)
            val profile = Profile(
                id, json.optString("first_name"), json.optString("middle_name"),
                json.optString("last_name"), json.optString("name"),
                if (link != null) Uri.parse(link) else null,
                if (picture != null) Uri.parse(picture) else null
            )
            // Replaces whatever profile was current before.
            Profile.setCurrentProfile(profile)
        }
    }
}
