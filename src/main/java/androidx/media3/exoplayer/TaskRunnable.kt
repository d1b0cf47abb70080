package androidx.media3.exoplayer

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Rect
import android.media.AudioManager
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.util.Pair
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.media3.transformer.j0_2
import androidx.media3.transformer.o0_2
import androidx.recyclerview.widget.RecyclerView
import androidx.room.RoomDatabase
import audio.AudioServices
import collect.EventCollection
import com.fenvaro.camera.makeup.cam.subfragments.FilterListFragment
import com.fenvaro.camera.makeup.cam.subfragments.MakeupSubFragment
import com.fenvaro.lib.photos.editor.view.FreeBackgroundFragment2
import com.fenvaro.photos.gallery.common.lib.ui.detail.LabelEditDialog
import com.fenvaro.photos.gallery.common.lib.ui.view.VideoDetailFragment
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.ui.detail.camera.CameraVideoDetailFragment
import com.fenvaro.photos.gallery.simple.ui.detail.cutout.CutoutDetailFragment
import com.fenvaro.photos.gallery.simple.ui.media.ModeChangeCallback
import com.fenvaro.promotion.ads.helper.AdsHelper
import com.fenvaro.promotion.statistics.db.StatisticsDatabase
import com.fenvaro.promotion.statistics.db.StatisticsDatabase_Impl
import com.fenvaro.promotion.statistics.db.StatisticsDao_Impl
import com.fenvaro.promotion.statistics.po.Event
import com.fenvaro.promotion.statistics.po.User
import com.fenvaro.promotion.statistics.repository.StatisticsRepository
import com.facebook.AccessToken
import com.faceunity.camera7.view.CameraModeFragment
import com.faceunity.fu_ui.view.CameraControlPanel
import com.faceunity.fu_ui.view.CameraFragment
import com.faceunity.fu_ui.view.PreviewScaffold
import com.faceunity.fu_ui.view.style.BaseStyleFragment
import com.faceunity.fu_ui.widget.camera.CameraBottomView
import com.faceunity.fu_ui.widget.custom.ModeView
import com.faceunity.fu_ui.widget.custom.RecordBtn
import androidx.media3.common.Format
import androidx.media3.common.util.ListenerSet
import com.google.android.material.textfield.TextInputLayout
import com.google.common.collect.ImmutableList
import dispatch.DispatchedEvent
import gl.GlFrameRenderer
import holder.Holder
import java.util.Date
import java.util.UUID
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.flow.StateFlow
import com.facebook.appevents.internal.ActivityLifecycleTracker
import makeup.EffectItem
import makeup.FilterItem
import makeup.MakeupItem
import androidx.media3.common.FlagSet
import androidx.media3.common.util.Util
import androidx.media3.common.util.Assertions
import org.apache.commons.lang3.time.DateFormatUtils
import playback.PlaybackHost
import com.google.android.datatransport.Priority as DeliveryPriority
import refresh.TokenRefreshResult
import render.RendererEventDispatcher
import reports.ReportSender
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import s7.StyleBinding
import com.facebook.appevents.AppEventsLogger as LoggerSettings
import sequence.SequenceBuilder
import shop.ShopManager
import model.StickerItem
import androidx.fragment.app.strictmode.Violation as PolicyViolation
import androidx.media3.common.util.ConditionVariable
import com.google.android.datatransport.runtime.TransportContext as DeliveryContext
import com.google.android.datatransport.runtime.TransportRuntime as DeliveryRuntime
import util.MediaFormat

/**
 * Runs one of the handlers below, chosen by kind. target and payload are cast to the types that
 * kind expects, so a mismatched pair fails with ClassCastException when run() executes, not when
 * the task is built.
 */
class TaskRunnable(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val payload: Any?
) : Runnable {

    override fun run() {
        // Kinds 0 to 28 each map to one handler. Any other value falls through to notifyEvents, so
        // an unknown kind is never rejected.
        when (kind) {
            0 -> {
                target as ExoPlayerImplInternal
                deliverMessage(payload as PlayerMessage)
            }
            1 -> queueTransformerEvent(target as Holder, payload as androidx.media3.transformer.h0_2)
            2 -> completeExport(target as o0_2, payload as ImmutableList.Builder<*>)
            3 -> runAndScheduleNext(target as Runnable, payload as androidx.appcompat.app.o_2)
            4 -> notifyExecuted(target as androidx.work.impl.d_2, payload as androidx.work.impl.model.g_2)
            5 -> cancelWork(target as androidx.work.impl.q_2, payload as UUID)
            6 -> dispatchInputFormat(target as RendererEventDispatcher, payload as Format)
            7 -> sendReportsBlocking(target as ReportSender, payload as CountDownLatch)
            8 -> restoreFilterSelection(target as FilterListFragment, payload as List<FilterItem>)
            9 -> restoreMakeupSelection(target as MakeupSubFragment, payload as List<MakeupItem>)
            10 -> selectSticker(target as FreeBackgroundFragment2, payload as StickerItem)
            11 -> showKeyboard(target as InputMethodManager, payload as LabelEditDialog)
            12 -> showVideoInfo(target as VideoDetailFragment, payload as MediaItem)
            13 -> showCameraVideoInfo(target as CameraVideoDetailFragment, payload as MediaItem)
            14 -> showCutoutInfo(target as CutoutDetailFragment, payload as MediaItem)
            15 -> AdsHelper.onActivityReady(target as AdsHelper, payload as Activity)
            16 -> logEvent(target as StatisticsRepository, payload as String)
            17 -> runCallbacks(target as ArrayList<Pair<*, *>>, payload as com.facebook.GraphRequestBatch)
            18 -> addAppEvent(target as com.facebook.appevents.c_2, payload as com.facebook.appevents.g_2)
            19 -> persistSessionState(target as com.facebook.appevents.c_2, payload as com.facebook.appevents.v_2)
            20 -> logKitsBitmask(target as Context, payload as com.facebook.appevents.l_2)
            21 -> handleResponseCode(target as Int?, payload as List<*>)
            22 -> showControlFragment(target as CameraFragment, payload as androidx.fragment.app.K_2)
            23 -> onStyleListReady(target as BaseStyleFragment, payload as StyleBinding)
            24 -> selectCameraMode(target as AppCompatTextView, payload as CameraBottomView)
            25 -> showDateError(target as com.google.android.material.datepicker.h, payload as String)
            26 -> failOnViolation(target as String?, payload as PolicyViolation)
            27 -> drawFrame(target as GlFrameRenderer, payload as CountDownLatch)
            28 -> initAudioManager(target as Context, payload as ConditionVariable)
            else -> notifyEvents(target as PlaybackHost, payload as FlagSet)
        }
    }

    private fun deliverMessage(message: PlayerMessage) {
        try {
            // Taking and releasing the message's monitor gives this thread a happens-before edge
            // with whoever last wrote the message under the same lock, so the fields read below
            // are current.
            synchronized(message) {}
            try {
                message.target.handleMessage(message.type, message.payload)
            } finally {
                // The message is marked processed even when handleMessage throws.
                message.markAsProcessed(true)
            }
        } catch (e: ExoPlaybackException) {
            Log.e("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", e)
            // The error is logged, then rethrown wrapped so it surfaces on the thread running this
            // task.
            throw RuntimeException(e)
        }
    }

    private fun queueTransformerEvent(holder: Holder, event: androidx.media3.transformer.h0_2) {
        val dispatchedEvent = DispatchedEvent(28, holder, event)
        (holder.value as ListenerSet<Any?>).queueEvent(-1, dispatchedEvent)
    }

    /**
     * Merges the processed inputs and encoder names into transformer.p, then branches on
     * transformer.v. State 1 rebuilds the composition, 5 moves to 6, 6 sets l before calling
     * j0_2.a, and other states call j0_2.a directly.
     */
    private fun completeExport(exportListener: o0_2, processedInputs: ImmutableList.Builder<*>) {
        val inputs = processedInputs.build()
        val encoderNames = exportListener.d
        val audioEncoderName = encoderNames.audioEncoderName as String?
        val videoEncoderName = encoderNames.videoEncoderName as String?
        val transformer = exportListener.e.x as j0_2
        (transformer.p.n as ImmutableList.Builder<Any?>).addAll(inputs)
        val exportResult = transformer.p
        // Only non-null names overwrite, so a missing encoder name keeps whatever exportResult
        // already held.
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
        // The state moves to 2 before the composition is rebuilt.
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
                    // msToUs(0) adds nothing, so the new clipping start is just clipping.a passed
                    // through usToMs.
                    val startPosition = Util.msToUs(0L) + clipping.a
                    clippingBuilder.c(Util.usToMs(startPosition))
                    val newClipping = clippingBuilder.a()
                    val mediaItemBuilder = mediaItem.a()
                    mediaItemBuilder.b(newClipping)
                    itemBuilder.b(mediaItemBuilder.a())
                }
                // Set on every item of every sequence, not only on the first item.
                itemBuilder.b = true
                newItems.add(itemBuilder.a())
            }
            sequences.add(SequenceBuilder(newItems).build())
            i++
        }
        compositionBuilder.d(sequences)
        compositionBuilder.a()
        val session = transformer.s
        // Throws unless the session is still in state 1. It is then advanced to 2.
        Assertions.checkState(session.n == 1)
        session.n = 2
        throw NullPointerException()
    }

    private fun runAndScheduleNext(command: Runnable, executor: androidx.appcompat.app.o_2) {
        try {
            command.run()
        } finally {
            // Runs even when command throws, so one failing command does not stop the next one
            // from being scheduled.
            executor.a()
        }
    }

    private fun notifyExecuted(processor: androidx.work.impl.d_2, workId: androidx.work.impl.model.g_2) {
        // The listener list is walked under processor.k, so code holding the same lock cannot
        // change it mid-loop.
        synchronized(processor.k) {
            for (listener in processor.j as ArrayList<androidx.work.impl.b_2>) {
                listener.b(workId, false)
            }
        }
    }

    private fun cancelWork(workManager: androidx.work.impl.q_2, id: UUID) {
        val idString = id.toString()
        com.facebook.appevents.o_2.c(workManager, idString)
    }

    private fun dispatchInputFormat(dispatcher: RendererEventDispatcher, format: Format) {
        dispatcher.listener.onInputFormatChanged(format)
    }

    private fun sendReportsBlocking(reportSender: ReportSender, countDownLatch: CountDownLatch) {
        try {
            val transport = reportSender.transport
            val priority = DeliveryPriority.HIGHEST
            val context = (transport.value as DeliveryContext).withPriority(priority)
            DeliveryRuntime.getInstance().uploader.logAndUpdateState(context, 1)
        } catch (e: Exception) {
            // sending is best effort
        }
        // Outside the try, so the waiting thread is released even when the upload throws an
        // Exception.
        countDownLatch.countDown()
    }

    private fun restoreFilterSelection(filterListFragment: FilterListFragment, items: List<FilterItem>) {
        // Stays -1 when no item key matches the current selection, and the adapter is then set to
        // -1.
        var position = -1
        // Nothing changes when no filter is selected.
        val current: EffectItem? = (filterListFragment.viewModel.selectedLevelFlow as StateFlow<*>).value as FilterItem?
        if (current != null) {
            var index = 0
            for (item in items) {
                if (item.key.equals(current.key)) {
                    position = index
                    break
                }
                index++
            }
            val bottomAdapter = filterListFragment.bottomAdapter
            val previous = bottomAdapter.selectedPosition
            // Both the old and the new position are refreshed, so the old row is redrawn as
            // unselected. This only happens when the position really changed.
            if (position != previous) {
                bottomAdapter.selectedPosition = position
                bottomAdapter.notifyItemChanged(previous)
                bottomAdapter.notifyItemChanged(bottomAdapter.selectedPosition)
            }
        }
    }

    private fun restoreMakeupSelection(makeupSubFragment: MakeupSubFragment, items: List<MakeupItem>) {
        var position = -1
        (makeupSubFragment.viewBinding.y as RecyclerView).invalidateItemDecorations()
        // Restoration runs only on the first call; later calls only do A0. The flag is cleared
        // before the selection is read, so a null selection on the first run is not retried.
        if (makeupSubFragment.firstRun) {
            makeupSubFragment.firstRun = false
            val current: EffectItem? = (makeupSubFragment.getViewModel().selectedCategoryFlow as StateFlow<*>).value as MakeupItem?
            if (current != null) {
                var index = 0
                for (item in items) {
                    if (item.key.equals(current.key)) {
                        position = index
                        break
                    }
                    index++
                }
                (makeupSubFragment.viewBinding.y as RecyclerView).scrollToPosition(position)
                val effectAdapter = makeupSubFragment.getEffectAdapter()
                val previous = effectAdapter.selectedPosition
                if (position != previous) {
                    effectAdapter.selectedPosition = position
                    effectAdapter.notifyItemChanged(previous)
                    effectAdapter.notifyItemChanged(effectAdapter.selectedPosition)
                }
            }
        }
    }

    private fun selectSticker(freeBackgroundFragment2: FreeBackgroundFragment2, stickerItem: StickerItem) {
        val shopManager: ShopManager? = freeBackgroundFragment2.shopManager
        if (shopManager != null) {
            shopManager.onStickerSelected(stickerItem)
        }
    }

    private fun showKeyboard(inputMethodManager: InputMethodManager, labelEditDialog: LabelEditDialog) {
        val input: AppCompatEditText = labelEditDialog.mInput
        // 1 is InputMethodManager.SHOW_IMPLICIT.
        inputMethodManager.showSoftInput(input, 1)
    }

    private fun showVideoInfo(videoDetailFragment: VideoDetailFragment, item: MediaItem) {
        val textView: TextView = videoDetailFragment.mTitle
        textView.setText(item.displayName)
        val textView2: TextView = videoDetailFragment.subtitleView
        // A 24-hour clock in the default time zone. Unlike the two handlers below, there is no
        // fallback when displayName is null.
        val time = DateFormatUtils.format(item.dateTaken, "HH:mm")
        textView2.setText(time)
    }

    private fun showCameraVideoInfo(cameraVideoDetailFragment: CameraVideoDetailFragment, item: MediaItem) {
        val textView: TextView = cameraVideoDetailFragment.mTitle
        val str: String? = item.displayName
        // Falls back to the formatted date taken when there is no display name.
        textView.setText(str ?: MediaFormat.formatTitle(item.dateTaken))
        val textView2: TextView = cameraVideoDetailFragment.subtitleView
        val time = DateFormatUtils.format(item.dateTaken, "HH:mm")
        textView2.setText(time)
    }

    private fun showCutoutInfo(cutoutDetailFragment: CutoutDetailFragment, item: MediaItem) {
        val textView: TextView = cutoutDetailFragment.mTitle
        val str: String? = item.displayName
        textView.setText(str ?: MediaFormat.formatTitle(item.dateTaken))
        val textView2: TextView = cutoutDetailFragment.subtitleView
        val time = DateFormatUtils.format(item.dateTaken, "HH:mm")
        textView2.setText(time)
    }

    private fun logEvent(statisticsRepository: StatisticsRepository, name: String) {
        val database = statisticsRepository.database
        // The first stored user's id is used. With no users it is empty, and event.userId then
        // keeps its default.
        val users = (database.value as StatisticsDatabase).statisticsDao().getAllUsers()
        val userId: String?
        if (!users.isEmpty()) {
            userId = (users[0] as User).id
        } else {
            userId = ""
        }
        val event = Event(0L, name)
        if (!TextUtils.isEmpty(userId)) {
            event.userId = userId
        }
        val dao = (database.value as StatisticsDatabase).statisticsDao() as StatisticsDao_Impl
        val roomDatabase: RoomDatabase = dao.database as StatisticsDatabase_Impl
        // Throws if this thread is inside a suspending Room transaction, where a blocking
        // transaction must not start.
        roomDatabase.assertNotSuspendingTransaction()
        roomDatabase.beginTransaction()
        try {
            // insert acquires the statement, binds the event, inserts, and releases the statement
            // even when binding or the insert fails.
            dao.eventInsertAdapter.insert(event)
            // Reached only if the insert did not throw. Otherwise endTransaction rolls the insert
            // back.
            roomDatabase.setTransactionSuccessful()
        } finally {
            roomDatabase.endTransaction()
        }
    }

    /**
     * First delivers each callback its own response, then applies each token refresh result to the
     * current access token.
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
                if (companion.getInstance().c == null) {
                    continue
                }
                val current: AccessToken? = companion.getInstance().c
                if (current?.userId !== accessToken.userId) {
                    continue
                }
                // There is nothing to apply when the permissions call failed and the refresh
                // returned neither a token nor an expiry.
                if (!permissionsCallSucceeded.get() && newToken == null && expiresAt == 0) {
                    continue
                }
                var expirationTime = accessToken.expires
                // expiresAt is absolute seconds since the epoch; expiresIn is seconds from now.
                // For example, expiresIn = 3600 gives now + 3,600,000 ms. When both are 0 the old
                // expiry is kept.
                if (refreshResult.expiresAt != 0) {
                    expirationTime = Date(refreshResult.expiresAt * 1000L)
                } else if (refreshResult.expiresIn != 0) {
                    val now = Date().time
                    expirationTime = Date(refreshResult.expiresIn * 1000L + now)
                }
                val tokenString = newToken ?: accessToken.token
                val applicationId = accessToken.applicationId
                val userId = accessToken.userId
                // Permission lists from the call are used only when it succeeded. Otherwise the
                // old token's lists carry over.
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
                if (dataAccessExpirationTime != null) {
                    // Seconds converted to milliseconds, as for expiresAt above.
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
                companion.getInstance().c(refreshedToken, true)
            } finally {
                // This runs on every continue above as well, because continue inside try still
                // passes through finally. The in-progress flag is therefore cleared for every
                // batch callback, whether or not a token was stored.
                refreshInProgress.set(false)
            }
        }
    }

    private fun addAppEvent(accessTokenAppId: com.facebook.appevents.c_2, appEvent: com.facebook.appevents.g_2) {
        // Skipped while the class is flagged as crashing. Any throwable goes to CrashGuard instead
        // of propagating.
        if (!CrashShieldHandler.isObjectCrashing(com.facebook.appevents.i_2::class.java)) {
            try {
                val eventCollection: EventCollection = com.facebook.appevents.i_2.a
                synchronized(eventCollection) {
                    val sessionState = eventCollection.getSessionState(accessTokenAppId)
                    if (sessionState != null) {
                        sessionState.a(appEvent)
                    }
                }
                // Flushes at once when more than 100 events are pending, unless flushing is
                // explicit only. Otherwise one flush is scheduled 15 s out. A non-null i_2.c means
                // one is already pending, so repeated events do not stack timers.
                if (LoggerSettings.getFlushBehavior() != com.facebook.appevents.k_2.EXPLICIT_ONLY
                    && com.facebook.appevents.i_2.a.getEventCount() > 100
                ) {
                    com.facebook.appevents.i_2.d(com.facebook.appevents.p_2.EVENT_THRESHOLD)
                } else if (com.facebook.appevents.i_2.c == null) {
                    com.facebook.appevents.i_2.c = com.facebook.appevents.i_2.b.schedule(
                        com.facebook.appevents.i_2.d,
                        15L,
                        TimeUnit.SECONDS
                    )
                }
            } catch (e: Throwable) {
                CrashShieldHandler.handleThrowable(e, com.facebook.appevents.i_2::class.java)
            }
        }
    }

    private fun persistSessionState(accessTokenAppId: com.facebook.appevents.c_2, sessionState: com.facebook.appevents.v_2) {
        if (!CrashShieldHandler.isObjectCrashing(com.facebook.appevents.i_2::class.java)) {
            try {
                com.facebook.appevents.j_2.K(accessTokenAppId, sessionState)
            } catch (e: Throwable) {
                CrashShieldHandler.handleThrowable(e, com.facebook.appevents.i_2::class.java)
            }
        }
    }

    private fun logKitsBitmask(context: Context, logger: com.facebook.appevents.l_2) {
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
        // Bit i is set when classNames[i] loads; keys[i] names the same kit. If only the first two
        // load, the mask is 0b11 = 3. The two arrays must keep the same length and order, since
        // bit positions are persisted.
        var bitmask = 0
        for (i in classNames.indices) {
            try {
                Class.forName(classNames[i])
                bundle.putInt(keys[i], 1)
                bitmask = bitmask or (1 shl i)
            } catch (e: ClassNotFoundException) {
                // the kit is not part of the app
            }
        }
        // Mode 0 is Context.MODE_PRIVATE.
        val sharedPreferences: SharedPreferences = context.getSharedPreferences("com.facebook.sdk.appEventPreferences", 0)
        // The event is logged only when the set of loaded kits differs from the stored mask. The
        // default is 0, so an app with none of them never logs it.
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

    private fun handleResponseCode(responseCode: Int?, processedEvents: List<*>) {
        val acceptableCodes = com.facebook.appevents.cloudbridge.p_2.a
        // Only codes outside the acceptable set and inside p_2.b cause a retry. The events go back
        // to the front of the queue. Once the counter reaches 5, the queue is cleared and the
        // counter reset instead.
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

    private fun showControlFragment(cameraFragment: CameraFragment, controlFragment: androidx.fragment.app.K_2) {
        cameraFragment.binding.controlContainer.show(controlFragment)
    }

    private fun onStyleListReady(baseStyleFragment: BaseStyleFragment, binding: StyleBinding) {
        // Set before the pending check, so later refresh requests apply directly. A refresh
        // deferred until the list was ready runs once here.
        baseStyleFragment.canUpdateUi = true
        binding.recyclerView.invalidateItemDecorations()
        if (baseStyleFragment.pendingUiUpdate) {
            baseStyleFragment.pendingUiUpdate = false
            baseStyleFragment.applySelectedValue()
        }
    }

    private fun selectCameraMode(appCompatTextView: AppCompatTextView, cameraBottomView: CameraBottomView) {
        val rect = Rect()
        val modeButton: View = appCompatTextView
        modeButton.getGlobalVisibleRect(rect)
        // The tapped button's centre relative to the screen centre. With a width of 1080 and
        // centerX 700, the offset is 160 px, and the mode view scrolls by that amount to centre
        // the button. The scroll happens even when there is no listener.
        val halfWidth = cameraBottomView.resources.displayMetrics.widthPixels / 2
        val offset = rect.centerX() - halfWidth
        val modeChangedListener = cameraBottomView.onModeChangeListener
        if (modeChangedListener != null) {
            val id = modeButton.id
            val mode: Int
            if (id == 2131362125) {
                mode = 2
            } else if (id == 2131362130 || id != 2131362146) {
                mode = 0
            } else {
                mode = 1
            }
            val panel = (modeChangedListener as ModeChangeCallback).panel as CameraControlPanel
            panel.binding.recordBtn.cameraMode = mode
            val cameraFragment = panel.host.fragment as CameraFragment
            cameraFragment.cameraMode = mode
            cameraFragment.applyCameraMode(true)
            if (mode == 2) {
                val tagClass = Int::class.java
                // The lookup by tag keeps CameraModeFragment from being added twice.
                if (cameraFragment.childFragmentManager.findFragmentByTag(tagClass.simpleName) == null) {
                    // fails when the camera callback was never set
                    cameraFragment.fuCallback
                    val modeFragment = CameraModeFragment()
                    val fragmentManager = cameraFragment.childFragmentManager
                    val transaction = androidx.fragment.app.a_2(fragmentManager)
                    transaction.f(2131362383, modeFragment, tagClass.simpleName)
                    transaction.k(true, true)
                }
            }
            val maskView: View = cameraFragment.binding.maskView
            // The mask and the mode panel are shown only in mode 2.
            maskView.visibility = if (mode == 2) View.VISIBLE else View.GONE
            cameraFragment.binding.modePanel.visibility = if (mode == 2) View.VISIBLE else View.GONE
            val controlPanel: CameraControlPanel? = cameraFragment.controlPanel
            if (controlPanel != null) {
                // The preview frame is activated and transparent outside mode 2. In mode 2 it
                // turns opaque white (-1 as ARGB).
                val enabled = mode != 2
                if (controlPanel.isShown) {
                    val previewFrame: View = controlPanel.views.previewFrame as FrameLayout
                    previewFrame.isActivated = enabled
                    if (!enabled) {
                        previewFrame.setBackgroundColor(-1)
                    } else {
                        previewFrame.setBackgroundColor(0)
                    }
                }
            }
            val scaffold = (cameraFragment.cameraViewModel().previewScaffold.flow as StateFlow<*>).value as PreviewScaffold?
            if (scaffold != null) {
                // Mode 2 turns both previews off. Other modes restore the scaffold's flags.
                if (mode == 2) {
                    cameraFragment.previewController().update(false, false)
                } else {
                    cameraFragment.previewController().update(scaffold.primaryEnabled, scaffold.secondaryEnabled)
                }
            }
        }
        (cameraBottomView.binding.modeView as ModeView).smoothScrollBy(offset, 0)
    }

    private fun showDateError(dateTextWatcher: com.google.android.material.datepicker.h, text: String) {
        val textInputLayout: TextInputLayout = dateTextWatcher.c
        val context = textInputLayout.context
        val invalidFormat = context.getString(2131952795)
        // Spaces become no-break spaces, so the format pattern and today's example are not wrapped
        // mid-text in the error line.
        val useFormat = String.format(context.getString(2131952797), text.replace(' ', '\u00a0'))
        val example = context.getString(2131952796)
        val timeInMillis = com.google.android.material.datepicker.H_2.f().timeInMillis
        val today = Date(timeInMillis)
        val todayText = dateTextWatcher.y.format(today).replace(' ', '\u00a0')
        // Three lines: invalid format, the expected pattern, and today's date as an example.
        textInputLayout.error = invalidFormat + "\n" + useFormat + "\n" + String.format(example, todayText)
        dateTextWatcher.a()
    }

    private fun failOnViolation(fragmentName: String?, violation: PolicyViolation) {
        // Logged before throwing, so the fragment name is recorded; the rethrow makes the
        // violation fatal to this thread.
        Log.e("FragmentStrictMode", "Policy violation with PENALTY_DEATH in " + fragmentName, violation)
        throw violation
    }

    private fun drawFrame(renderer: GlFrameRenderer, countDownLatch: CountDownLatch) {
        // Drawing is skipped without texture info or size, but the frame is still finished and the
        // latch released.
        if (renderer.textureInfo != null) {
            if (renderer.textureInfo!!.size != null) {
                val size = renderer.textureInfo!!.size!!
                renderer.program.draw(
                    renderer.textureId,
                    renderer.vertexMatrix,
                    renderer.textureMatrix,
                    size.width,
                    renderer.textureInfo!!.size!!.height,
                    true
                )
            }
        }
        renderer.finishFrame()
        countDownLatch.countDown()
    }

    private fun initAudioManager(context: Context, condition: ConditionVariable) {
        // "audio" is Context.AUDIO_SERVICE. The condition opens only after the field is set, so
        // threads blocked on it see the manager.
        AudioServices.audioManager = context.getSystemService("audio") as AudioManager?
        condition.open()
    }

    private fun notifyEvents(playbackHost: PlaybackHost, flags: FlagSet) {
        playbackHost.listeners.send(androidx.media3.common.Player.Events(flags))
    }
}
