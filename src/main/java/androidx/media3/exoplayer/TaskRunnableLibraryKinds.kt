/*
 * Dispatches one task by kind: run casts target and payload to the types that kind needs and
 * passes them to one private handler, which reads or changes state held by library objects. The
 * handlers share no state inside this class, and the three fields are fixed at construction, so
 * each call of run repeats the same handler. The app event handlers go through AppEventQueueBridge
 * and its crash shield. handleResponseCode edits the same Conversions API queue and retry counter
 * that MultiRunnableLibraryKinds kind 20 fills.
 */
package androidx.media3.exoplayer

import android.content.SharedPreferences
import android.os.Bundle
import android.util.Pair
import androidx.media3.transformer.j0_2
import androidx.media3.transformer.o0_2
import collect.EventCollection
import com.facebook.AccessToken
import androidx.media3.common.util.ListenerSet
import com.google.android.material.textfield.TextInputLayout
import com.google.common.collect.ImmutableList
import dispatch.DispatchedEvent
import holder.Holder
import java.util.Date
import java.util.UUID
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import com.facebook.appevents.internal.ActivityLifecycleTracker
import androidx.media3.common.util.Util
import androidx.media3.common.util.Assertions
import refresh.TokenRefreshResult
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import com.facebook.appevents.AppEventsLogger as LoggerSettings
import sequence.SequenceBuilder

/**
 * The library copies the minifier merged into TaskRunnable: media3 transformer's listener queue and
 * export completion (kinds 1, 2), AppCompat's serial executor (3), WorkManager's processor and work
 * cancelling (4, 5), Facebook core's access token refresh (17), app event queue and store (18, 19),
 * kits bitmask (20) and Conversions API retries (21), and Material's date format text watcher (25).
 * Nothing constructs these kinds; they read the library's private members, so the file stays out of
 * the build.
 */
class TaskRunnableLibraryKinds(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val payload: Any?
) {

    /**
     * A kind with no branch does nothing. A target or payload of another type fails with
     * ClassCastException at its cast, before the handler runs.
     */
    fun run() {
        when (kind) {
            1 -> queueTransformerEvent(target as Holder, payload as androidx.media3.transformer.h0_2)
            2 -> completeExport(target as o0_2, payload as ImmutableList.Builder<*>)
            3 -> runAndScheduleNext(target as Runnable, payload as androidx.appcompat.app.o_2)
            4 -> notifyExecuted(target as androidx.work.impl.d_2, payload as androidx.work.impl.model.g_2)
            5 -> cancelWork(target as androidx.work.impl.q_2, payload as UUID)
            17 -> runCallbacks(target as ArrayList<Pair<*, *>>, payload as com.facebook.GraphRequestBatch)
            18 -> addAppEvent(target as com.facebook.appevents.c_2, payload as com.facebook.appevents.g_2)
            19 -> persistSessionState(target as com.facebook.appevents.c_2, payload as com.facebook.appevents.v_2)
            20 -> logKitsBitmask(target as Context, payload as com.facebook.appevents.AppEventsLoggerState)
            21 -> handleResponseCode(target as Int?, payload as List<*>)
            25 -> showDateError(target as com.google.android.material.datepicker.h, payload as String)
        }
    }

    /**
     * Wraps the event as DispatchedEvent kind 28 with the holder and queues it under event flag -1
     * on the holder's ListenerSet. queueEvent only queues, so listeners receive the event when
     * that set is flushed.
     */
    private fun queueTransformerEvent(holder: Holder, event: androidx.media3.transformer.h0_2) {
        val dispatchedEvent = DispatchedEvent(28, holder, event)
        (holder.value as ListenerSet<Any?>).queueEvent(-1, dispatchedEvent)
    }

    /**
     * Adds the processed inputs to the export result, copies over the encoder names that the
     * listener reports, clears r, then acts on the transformer's state v. State 1 rebuilds the
     * composition below, states 2, 3 and 5 advance v, and the remaining states finish through
     * j0_2.a.
     */
    private fun completeExport(exportListener: o0_2, processedInputs: ImmutableList.Builder<*>) {
        val inputs = processedInputs.build()
        val encoderNames = exportListener.d
        val audioEncoderName = encoderNames.audioEncoderName as String?
        val videoEncoderName = encoderNames.videoEncoderName as String?
        val transformer = exportListener.e.x as j0_2
        (transformer.p.n as ImmutableList.Builder<Any?>).addAll(inputs)
        val exportResult = transformer.p
        // A null name leaves the name already in the export result unchanged, so the audio and
        // video names are set independently of each other.
        if (audioEncoderName != null) {
            exportResult.a = audioEncoderName
        }
        if (videoEncoderName != null) {
            exportResult.d = videoEncoderName
        }
        transformer.r = null
        val state = transformer.v
        if (state != 1) {
            if (state == 2) {
                transformer.s = null
                transformer.v = 3
                throw NullPointerException()
            }
            if (state == 3) {
                transformer.v = 4
                throw NullPointerException()
            }
            // Any state other than 1, 2, 3 and 5 ends here through j0_2.a, and only state 6 first
            // sets the result's l to 1. So v = 4 calls j0_2.a alone, while v = 6 sets l and then
            // calls it.
            if (state != 5) {
                if (state == 6) {
                    exportResult.l = 1
                    j0_2.a(transformer)
                } else {
                    j0_2.a(transformer)
                }
                return
            }
            transformer.v = 6
            val composition = transformer.t
            Assertions.checkNotNull(composition)
            val firstItem = (composition.a[0] as androidx.media3.transformer.z_2).a[0] as androidx.media3.transformer.y_2
            Assertions.checkNotNull<Any?>(null)
            firstItem.a.e
            throw NullPointerException()
        }
        // In state 1 this marks state 2 and rebuilds each sequence of composition t item by item,
        // starting from a builder that b() derives from that composition.
        transformer.v = 2
        val composition = transformer.t
        val compositionBuilder = composition.b()
        val sequences = ArrayList<Any?>()
        var i = 0
        while (true) {
            val sequenceList = composition.a
            if (i >= sequenceList.size) {
                break
            }
            val items = (sequenceList[i] as androidx.media3.transformer.z_2).a
            val newItems = ArrayList<Any?>()
            for (j in 0 until items.size) {
                val item = items[j] as androidx.media3.transformer.y_2
                val itemBuilder = item.a()
                if (j == 0) {
                    // The first item of each sequence gets its clipping start recomputed
                    val mediaItem = item.a
                    val clippingBuilder = mediaItem.e.a()
                    val clipping = mediaItem.e
                    // msToUs(0) is 0, so the start is clipping.a alone, converted back to
                    // milliseconds: a clipping.a of 2,500,000 gives c(2500). Items after the first
                    // keep their clipping.
                    val startPosition = Util.msToUs(0L) + clipping.a
                    clippingBuilder.c(Util.usToMs(startPosition))
                    val newClipping = clippingBuilder.a()
                    val mediaItemBuilder = mediaItem.a()
                    mediaItemBuilder.b(newClipping)
                    itemBuilder.b(mediaItemBuilder.a())
                }
                // This is set on every item, the first included, before the item is built into the
                // new list.
                itemBuilder.b = true
                newItems.add(itemBuilder.a())
            }
            sequences.add(SequenceBuilder(newItems).build())
            i++
        }
        compositionBuilder.d(sequences)
        compositionBuilder.a()
        val session = transformer.s
        // Requires session s to be in state 1 and moves it to 2. Any other state makes checkState
        // throw IllegalStateException.
        Assertions.checkState(session.n == 1)
        session.n = 2
        throw NullPointerException()
    }

    /**
     * The finally makes executor.a() run after every command, whether or not the command throws.
     * An exception from command still propagates after that.
     */
    private fun runAndScheduleNext(command: Runnable, executor: androidx.appcompat.app.o_2) {
        try {
            command.run()
        } finally {
            executor.a()
        }
    }

    /**
     * Calls b(workId, false) on each listener in j while holding lock k, so the list is not walked
     * while another holder of k changes it. The listeners themselves run under that lock.
     */
    private fun notifyExecuted(processor: androidx.work.impl.d_2, workId: androidx.work.impl.model.g_2) {
        synchronized(processor.k) {
            for (listener in processor.j as ArrayList<androidx.work.impl.b_2>) {
                listener.b(workId, false)
            }
        }
    }

    /**
     * Passes the id in its string form, together with the manager, to ReflectionHelper.c.
     */
    private fun cancelWork(workManager: androidx.work.impl.q_2, id: UUID) {
        val idString = id.toString()
        com.facebook.appevents.ReflectionHelper.c(workManager, idString)
    }

    /**
     * First hands each queued response to its own callback, in list order. Then, for each batch
     * callback, it rebuilds the current access token from the refresh result and stores it.
     */
    private fun runCallbacks(callbacks: ArrayList<Pair<*, *>>, requests: com.facebook.GraphRequestBatch) {
        for (pair in callbacks) {
            val callback = pair.first as com.facebook.GraphRequest.Callback
            val response = pair.second
            callback.onCompleted(response as com.facebook.GraphResponse)
        }
        for (batchCallback in requests.callbacks as ArrayList<com.facebook.c_2>) {
            val accessToken: AccessToken = batchCallback.b
            val refreshResult: TokenRefreshResult = batchCallback.a
            val permissionsCallSucceeded: AtomicBoolean = batchCallback.c
            var permissions = batchCallback.d as Collection<String?>?
            var declinedPermissions = batchCallback.e as Collection<String?>?
            var expiredPermissions = batchCallback.f as Collection<String?>?
            val tokenManager = batchCallback.g
            val refreshInProgress: AtomicBoolean = tokenManager.d
            val newToken = refreshResult.accessToken as String?
            val expiresAt = refreshResult.expiresAt
            val dataAccessExpirationTime = refreshResult.dataAccessExpirationTime as Long?
            var graphDomain = refreshResult.graphDomain as String?
            try {
                val companion = com.facebook.e_2.f
                // Skips this callback when there is no current token, when the current token
                // belongs to another user, or when the permissions call failed and the refresh
                // gave neither a token nor an expiry.
                if (companion.getInstance().c == null) {
                    continue
                }
                val current: AccessToken? = companion.getInstance().c
                if (current?.userId != accessToken.userId) {
                    continue
                }
                if (!permissionsCallSucceeded.get() && newToken == null && expiresAt == 0) {
                    continue
                }
                // The expiry comes from expiresAt, in seconds since the epoch; failing that, from
                // expiresIn seconds after now; failing both, the old token's expiry stays. For
                // example, expiresIn = 3600 gives now + 3,600,000 ms.
                var expirationTime = accessToken.expires
                if (refreshResult.expiresAt != 0) {
                    expirationTime = Date(refreshResult.expiresAt * 1000L)
                } else if (refreshResult.expiresIn != 0) {
                    val now = Date().time
                    expirationTime = Date(refreshResult.expiresIn * 1000L + now)
                }
                // A null new token keeps the old token string. Application id, user id and source
                // are always carried over from the old token.
                val tokenString = newToken ?: accessToken.token
                val applicationId = accessToken.applicationId
                val userId = accessToken.userId
                // Without a successful permissions call, the old token's granted, declined and
                // expired sets are kept. With one, the sets from the batch callback replace them.
                if (!permissionsCallSucceeded.get()) {
                    permissions = accessToken.permissions
                }
                if (!permissionsCallSucceeded.get()) {
                    declinedPermissions = accessToken.declinedPermissions
                }
                if (!permissionsCallSucceeded.get()) {
                    expiredPermissions = accessToken.expiredPermissions
                }
                val source = accessToken.source
                val lastRefresh = Date()
                val dataAccessExpiration: Date
                // The data access expiry arrives in seconds and becomes milliseconds here. With no
                // value, the old token's date is kept, and the graph domain below falls back the
                // same way.
                if (dataAccessExpirationTime != null) {
                    dataAccessExpiration = Date(dataAccessExpirationTime * 1000L)
                } else {
                    dataAccessExpiration = accessToken.dataAccessExpirationTime
                }
                if (graphDomain == null) {
                    graphDomain = accessToken.graphDomain
                }
                val refreshedToken = AccessToken(
                    tokenString, applicationId, userId, permissions, declinedPermissions, expiredPermissions,
                    source, expirationTime, lastRefresh, dataAccessExpiration, graphDomain
                )
                // Stores the rebuilt token as current through c, with true as its second argument.
                companion.getInstance().c(refreshedToken, true)
            } finally {
                // This runs on each continue above as well, so refreshInProgress is cleared for
                // every batch callback, whether its token was replaced or skipped.
                refreshInProgress.set(false)
            }
        }
    }

    /**
     * Adds the event, under the collection's lock, to the session state of its app id, and drops
     * it when that id has no state. It then either flushes now or makes sure a delayed flush is
     * scheduled.
     */
    private fun addAppEvent(accessTokenAppId: com.facebook.appevents.c_2, appEvent: com.facebook.appevents.g_2) {
        // While the crash shield marks AppEventQueueBridge as crashing, the call is skipped. A
        // Throwable from it goes to the shield and does not propagate.
        if (!CrashShieldHandler.isObjectCrashing(com.facebook.appevents.AppEventQueueBridge::class.java)) {
            try {
                val eventCollection: EventCollection = com.facebook.appevents.AppEventQueueBridge.a
                synchronized(eventCollection) {
                    val sessionState = eventCollection.getSessionState(accessTokenAppId)
                    if (sessionState != null) {
                        sessionState.a(appEvent)
                    }
                }
                // More than 100 queued events flush at once with reason EVENT_THRESHOLD, unless
                // flushes are explicit only; exactly 100 does not flush. Otherwise a flush is
                // scheduled 15 seconds out, and only when c holds no scheduled one, so repeated
                // events share a single timer.
                if (LoggerSettings.getFlushBehavior() != com.facebook.appevents.k_2.EXPLICIT_ONLY
                    && com.facebook.appevents.AppEventQueueBridge.a.getEventCount() > 100
                ) {
                    com.facebook.appevents.AppEventQueueBridge.d(com.facebook.appevents.p_2.EVENT_THRESHOLD)
                } else if (com.facebook.appevents.AppEventQueueBridge.c == null) {
                    com.facebook.appevents.AppEventQueueBridge.c = com.facebook.appevents.AppEventQueueBridge.b.schedule(
                        com.facebook.appevents.AppEventQueueBridge.d,
                        15L,
                        TimeUnit.SECONDS
                    )
                }
            } catch (e: Throwable) {
                CrashShieldHandler.handleThrowable(e, com.facebook.appevents.AppEventQueueBridge::class.java)
            }
        }
    }

    /**
     * Hands the app id and its session state to j_2.K, under the same crash shield as addAppEvent.
     */
    private fun persistSessionState(accessTokenAppId: com.facebook.appevents.c_2, sessionState: com.facebook.appevents.v_2) {
        if (!CrashShieldHandler.isObjectCrashing(com.facebook.appevents.AppEventQueueBridge::class.java)) {
            try {
                com.facebook.appevents.j_2.K(accessTokenAppId, sessionState)
            } catch (e: Throwable) {
                CrashShieldHandler.handleThrowable(e, com.facebook.appevents.AppEventQueueBridge::class.java)
            }
        }
    }

    /**
     * Sets bit i when classNames[i] loads, and puts keys[i] to 1 in the bundle; the two arrays run
     * in the same order. With only the core and login classes present, the bitmask is 0b11 = 3.
     */
    private fun logKitsBitmask(context: Context, logger: com.facebook.appevents.AppEventsLoggerState) {
        val bundle = Bundle()
        val classNames = arrayOf(
            "com.facebook.core.Core", "com.facebook.login.Login", "com.facebook.share.Share",
            "com.facebook.places.Places", "com.facebook.messenger.Messenger",
            "com.facebook.applinks.AppLinks", "com.facebook.marketing.Marketing",
            "com.facebook.gamingservices.GamingServices", "com.facebook.all.All",
            "com.android.billingclient.api.BillingClient",
            "com.android.vending.billing.IInAppBillingService"
        )
        val keys = arrayOf(
            "core_lib_included", "login_lib_included", "share_lib_included",
            "places_lib_included", "messenger_lib_included", "applinks_lib_included",
            "marketing_lib_included", "gamingservices_lib_included", "all_lib_included",
            "billing_client_lib_included", "billing_service_lib_included"
        )
        var bitmask = 0
        for (i in classNames.indices) {
            try {
                // Class.forName also initializes any class it finds. A missing class only leaves
                // its bit clear.
                Class.forName(classNames[i])
                bundle.putInt(keys[i], 1)
                bitmask = bitmask or (1 shl i)
            } catch (e: ClassNotFoundException) {
                // the kit is not part of the app
            }
        }
        // Logs fb_sdk_initialize only when the bitmask differs from the stored one, after saving
        // the new value. The stored default is 0, so an app with none of the classes never logs.
        val sharedPreferences: SharedPreferences = context.getSharedPreferences("com.facebook.sdk.appEventPreferences", 0)
        if (sharedPreferences.getInt("kitsBitmask", 0) != bitmask) {
            sharedPreferences.edit().putInt("kitsBitmask", bitmask).apply()
            if (!CrashShieldHandler.isObjectCrashing(logger)) {
                try {
                    logger.f("fb_sdk_initialize", null, bundle, true, ActivityLifecycleTracker.getCurrentSessionGuid())
                } catch (e: Throwable) {
                    CrashShieldHandler.handleThrowable(e, logger)
                }
            }
        }
    }

    /**
     * Requeues the processed events at the front when the code is not in the accepted set a but is
     * in the retry set b. Codes in neither set drop the events and leave the counter unchanged.
     * With e = 4, a failure requeues and makes e 5; the next such failure clears the whole queue
     * and resets e to 0.
     */
    private fun handleResponseCode(responseCode: Int?, processedEvents: List<*>) {
        val acceptableCodes = com.facebook.appevents.cloudbridge.p_2.a
        if (responseCode !in acceptableCodes && responseCode in com.facebook.appevents.cloudbridge.p_2.b) {
            if (com.facebook.appevents.cloudbridge.p_2.e >= 5) {
                com.facebook.appevents.cloudbridge.p_2.b().clear()
                com.facebook.appevents.cloudbridge.p_2.e = 0
            } else {
                (com.facebook.appevents.cloudbridge.p_2.b() as MutableList<Any?>).addAll(0, processedEvents)
                com.facebook.appevents.cloudbridge.p_2.e++
            }
        }
    }

    /**
     * Shows a three-line error on the watcher's TextInputLayout: the invalid-format message, the
     * expected format, and an example built from today's date. It then calls the watcher's a().
     */
    private fun showDateError(dateTextWatcher: com.google.android.material.datepicker.h, text: String) {
        val textInputLayout: TextInputLayout = dateTextWatcher.c
        val context = textInputLayout.context
        val invalidFormat = context.getString(2131952795)
        // Spaces become non-breaking spaces, so the pattern and the example date do not wrap in
        // the middle.
        val useFormat = String.format(context.getString(2131952797), text.replace(' ', '\u00a0'))
        val example = context.getString(2131952796)
        val timeInMillis = com.google.android.material.datepicker.H_2.f().timeInMillis
        val today = Date(timeInMillis)
        val todayText = dateTextWatcher.y.format(today).replace(' ', '\u00a0')
        textInputLayout.error = invalidFormat + "\n" + useFormat + "\n" + String.format(example, todayText)
        dateTextWatcher.a()
    }
}
