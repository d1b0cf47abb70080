/*
 * Bundles many unrelated behaviours into one class, each chosen by an integer kind, with a target
 * object alongside it. Each method casts the shared target to the type its kind wraps and works on
 * that object. The kind and the target are set together by the constructors. Kinds 28, 10 and 12
 * build their own target, and any other single-kind call starts with an empty
 * CopyOnWriteArrayList. The list and array constructors hold a list builder under kind 26, and a
 * ContentInfo is kept under kind 24. A method called on an object of another kind fails at its
 * cast, and toString also picks its form by kind.
 */
package adapters

import accessibility.NodeInfo
import accessibility.NodeProviderCallbacks
import accessibility.NodeProviderWrapper
import analytics.AnalyticsEventListener
import android.content.ClipData
import android.content.res.AssetManager
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.ContentInfo
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.B_2
import androidx.appcompat.app.I_2
import androidx.appcompat.widget.r1_2
import androidx.appcompat.widget.s1
import androidx.core.view.E_2
import androidx.core.view.M_2
import androidx.core.view.p0_2
import androidx.media3.common.g_2
import androidx.media3.common.i_2
import androidx.media3.common.j0_2
import androidx.media3.transformer.q0_2
import androidx.media3.transformer.r0_2
import androidx.media3.transformer.s0_2
import androidx.media3.transformer.x0_2
import androidx.media3.transformer.y_2
import androidx.media3.transformer.z_2
import androidx.recyclerview.widget.D0_2
import androidx.recyclerview.widget.E0_2
import androidx.recyclerview.widget.F0_2
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.u_2
import com.google.common.collect.P0_2
import com.google.common.collect.T0_2
import com.google.common.util.concurrent.p_2
import connector.DefaultAnalyticsConnector
import encoders.DataEncoder
import encoders.EncodeOptions
import events.EventRules
import holders.StateHolder
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.lang.reflect.Method
import java.util.concurrent.CopyOnWriteArrayList
import loaders.AssetLoader
import loaders.FetcherFactory
import loaders.LoaderFactory
import loaders.LoaderFactoryRegistry
import measurement.ConsentParser
import measurement.ConsentStatus
import measurement.EventLogger
import measurement.LogEventTask
import measurement.MeasurementService
import measurement.MeasurementState
import menu.MenuCallback
import menu.MenuModel
import pager.ViewCommand
import pool.ByteArrayPool
import requests.RequestFragment
import requests.RequestTreeNode
import transform.LoaderConfig

/**
 * The library copies that the minifier merged into RecordHelper: firebase measurement's consent,
 * logger and debug check, Crashlytics' analytics listener, Glide's request-manager tree, loaders
 * and stream encoder, media3's transformer asset loader and recorder, RecyclerView's view info,
 * AppCompat's menu and insets callbacks, core's ContentInfoCompat and node provider, ViewPager2's
 * page command and Guava's list builder.
 * Nothing in the tree constructs RecordHelper with these kinds; they read the library's private or
 * internal members, so this file stays out of the build.
 * Their lines stand as in the first commit, inside the members and branches that dispatch them; the
 * kinds that the program uses stay in RecordHelper.
 */
open class RecordHelperLibraryKinds : InstanceProvider, EventLogger, LoaderFactory, FetcherFactory, DataEncoder,
    AnalyticsEventListener, RequestTreeNode, ViewCommand, ChoiceListener, androidx.core.view.o_2,
    MenuCallback, V_2, androidx.core.view.f, r0_2, F0_2, NodeProviderCallbacks {
    companion object {
        @JvmStatic
        fun fromChar(code: String?): RecordHelper {
            // A code of exactly one character is read by ConsentParser.fromCode. A null, empty or
            // longer code, for example "ab", gives ConsentStatus.UNINITIALIZED. Either way the
            // result is built with kind 4.
            val status =
                if (!TextUtils.isEmpty(code) && code!!.length <= 1) ConsentParser.fromCode(code[0]) else ConsentStatus.UNINITIALIZED
            return RecordHelper(status, 4)
        }
    }

    /**
     * With an app id, the event is not logged here; it is posted as a LogEventTask on the
     * service's scheduler. With a null or empty app id and a ready state, it only writes a warning
     * through the state's logger, after checkReady, and drops the event.
     */
    override fun logEvent(appId: String?, name: String?, params: Bundle?) {
        val empty = TextUtils.isEmpty(appId)
        val service = target as MeasurementService
        if (empty) {
            val state = service.state
            if (state != null) {
                val logger = state.logger
                MeasurementState.checkReady(logger)
                logger.warning.log(name, "AppId not known when logging event")
                return
            }
        } else {
            service.scheduler().post(LogEventTask(this, appId, name, params))
        }
    }

    /**
     * Returns the D0_2 target that the kind-28 constructor creates, typed as E0_2.
     */
    override fun D(): E0_2 {
        return target as D0_2
    }

    /**
     * Gathers the request manager of every descendant fragment, skipping fragments that have none.
     * Because the result is a set, a manager shared by two fragments appears once. The fragment
     * count only sizes the set as an upper bound.
     */
    override fun descendants(): Set<u_2> {
        val fragments = (target as RequestFragment).descendantFragments()
        val managers = HashSet<u_2>(fragments.size)
        for (fragment in fragments as Set<RequestFragment>) {
            val manager = fragment.requestManager
            if (manager != null) {
                managers.add(manager)
            }
        }
        return managers
    }

    /**
     * Each call builds a new AssetLoader over the target's AssetManager, with this object as the
     * fetcher factory (buildFetcher). The registry is not read.
     */
    override fun build(registry: LoaderFactoryRegistry) = AssetLoader(0, target as AssetManager, this)

    /**
     * Always reports the item as not handled.
     */
    override fun onItemSelected(menu: MenuModel, item: MenuItem): Boolean {
        return false
    }

    /**
     * Passes every argument through to q0_2 in that constructor's own order, adding the target as
     * the LoaderConfig.
     */
    override fun P(
        context: Context, mediaInput: g_2, inputFormat: i_2, callback: x0_2, executorService: p_2,
        playerClock: j0_2, effects: List<*>, timestamp: Long, enabled: Boolean
    ): s0_2 {
        return q0_2(timestamp, context, mediaInput, inputFormat, playerClock, callback, executorService, effects,
            target as LoaderConfig, enabled)
    }

    /**
     * Copies the stream into the file through a 64 KiB buffer borrowed from the target pool. For
     * example, 150000 bytes take at least three reads before read returns -1. Returns true only
     * when the copy and the close both succeed. Any IOException, including a failure to open the
     * file, gives false and is logged only if debug logging is on. The finally block always
     * returns the buffer to the pool. The input stream is left open.
     */
    override fun encode(data: Any, file: File, options: EncodeOptions): Boolean {
        val stream = data as InputStream
        val pool = target as ByteArrayPool
        val buffer = pool.get(65536, ByteArray::class.java) as ByteArray
        var success = false
        var output: OutputStream? = null
        try {
            output = FileOutputStream(file)
            while (true) {
                val read = stream.read(buffer)
                if (read == -1) {
                    break
                }
                output.write(buffer, 0, read)
            }
            output.close()
            success = true
        } catch (e: IOException) {
            if (Log.isLoggable("StreamEncoder", 3)) {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e)
            }
        } finally {
            if (output != null) {
                try {
                    output.close()
                } catch (e: IOException) {
                }
            }
            pool.put(buffer)
        }
        return success
    }

    /**
     * This accessor and the three below read the ContentInfo kept by the kind-24 constructor. That
     * is android.view.ContentInfo, so they need a platform version that has that class.
     */
    override fun c(): Int {
        return (target as ContentInfo).source
    }

    override fun d(): ClipData {
        return (target as ContentInfo).clip
    }

    override fun buildFetcher(manager: AssetManager, path: String) =
        com.bumptech.glide.load.data.j_2(manager, path, 0)

    override fun g(): Int {
        return (target as ContentInfo).flags
    }

    override fun h(): ContentInfo {
        return target as ContentInfo
    }

    /**
     * The target page is one past the current item of the view passed in. The move, with smooth
     * scrolling, goes to the pager held in the binding's H_3, and only while that pager's U is
     * set. It returns true even when nothing moves.
     */
    override fun perform(view: View): Boolean {
        val next = (view as ViewPager2).currentItem + 1
        val pager = (target as androidx.work.impl.model.MakeupFilterItemBinding).H_3 as ViewPager2
        if (pager.U) {
            pager.e(next, true)
        }
        return true
    }

    /**
     * Sends the bundle as event "_ae" of origin "clx" only when neither name is in EventRules'
     * blocked sets and the bundle holds no blockedParams key. For example, with blocked params
     * ["a","b"] and a bundle holding "b", the scan stops at "b" and nothing is sent. An allowed
     * bundle gets "_r" set to 1 first, so the caller's bundle is changed.
     */
    override fun onEvent(bundle: Bundle) {
        val connector = target as DefaultAnalyticsConnector
        if (!EventRules.blockedOrigins.contains("clx")) {
            val blocked = EventRules.blockedEvents.contains("_ae")
            var allowed = false
            if (!blocked) {
                val params = EventRules.blockedParams
                val size = params.size
                var index = 0
                allowed = true
                while (index < size) {
                    val key = params[index] as String
                    index++
                    if (bundle.containsKey(key)) {
                        allowed = false
                        break
                    }
                }
            }
            if (allowed) {
                bundle.putLong("_r", 1L)
                val measurement = connector.measurementSdk.x as com.google.android.gms.internal.measurement.j0_2
                measurement.f(com.google.android.gms.internal.measurement.s0_2(measurement, "clx", "_ae", bundle, true))
            }
        }
    }

    open fun createRecorder(): z_2 {
        return z_2(this)
    }

    /**
     * These three open defaults report no node, no focused node and no performed action; a
     * subclass can override each of them.
     */
    open fun createNodeInfo(id: Int): NodeInfo? {
        return null
    }

    open fun findFocus(focus: Int): NodeInfo? {
        return null
    }

    open fun performAction(id: Int, action: Int, arguments: Bundle?): Boolean {
        return false
    }

    /**
     * True only when the state has no app id yet and its logger accepts level 3. Once an app id is
     * known, it always returns false.
     */
    open fun isDebugLoggable(): Boolean {
        val state = target as MeasurementState
        if (TextUtils.isEmpty(state.appId)) {
            val logger = state.logger
            MeasurementState.checkReady(logger)
            if (logger.isLoggable(3)) {
                return true
            }
        }
        return false
    }

    /**
     * When the check on actionBar.a.a is true, the callback hears the panel closed. Otherwise
     * onPreparePanel is asked with panel 0, and only if it agrees is the menu reported open. The
     * panel numbers are passed as written.
     */
    override fun onModeChange(menu: MenuModel) {
        val actionBar = target as I_2
        val closing = actionBar.a.a.p()
        val callback = actionBar.b
        if (closing) {
            callback.onPanelClosed(108, menu)
        } else if (callback.onPreparePanel(0, null, menu)) {
            callback.onMenuOpened(108, menu)
        }
    }

    /**
     * Lays out the view in delegate.Y below the fitted insets and sizes a guard view, delegate.f0,
     * to the top margin. The insets are then dispatched on, with the top zeroed when the guard
     * exists and delegate.k0 is false.
     */
    override fun y(view: View, insets: p0_2): p0_2 {
        val insetTop = insets.d()
        val delegate = target as B_2
        var adjustedTop = insets.d()
        val statusView = delegate.Y
        val visible = 0
        val showGuard: Int
        // Only margin layout params can take the fitted margins; in every other case the guard
        // ends up hidden.
        if (statusView != null && statusView.layoutParams is ViewGroup.MarginLayoutParams) {
            val layoutParams = delegate.Y.layoutParams as ViewGroup.MarginLayoutParams
            val shown = delegate.Y.isShown
            var updateFlag = 1
            if (shown) {
                // The two rects are created on the first call and reused by every later call.
                if (delegate.F0 == null) {
                    delegate.F0 = Rect()
                    delegate.G0 = Rect()
                }
                val insetsRect = delegate.F0
                val localRect = delegate.G0
                insetsRect.set(insets.b(), insets.d(), insets.c(), insets.a())
                val subDecor = delegate.d0
                // From API 29 the rect is fitted directly. Below that,
                // View.computeFitSystemWindows is looked up by reflection once; s1.a records that
                // the lookup ran, even if it failed. If the method is missing or invoking it
                // fails, the failure is only logged and the rect keeps the raw insets.
                if (Build.VERSION.SDK_INT >= 29) {
                    val initialized = s1.a
                    r1_2.a(subDecor, insetsRect, localRect)
                } else {
                    if (!s1.a) {
                        s1.a = true
                        try {
                            val method = View::class.java.getDeclaredMethod("computeFitSystemWindows", Rect::class.java, Rect::class.java)
                            s1.b = method
                            if (!method.isAccessible) {
                                s1.b.isAccessible = true
                            }
                        } catch (e: NoSuchMethodException) {
                            Log.d("ViewUtils", "Could not find method computeFitSystemWindows. Oh well.")
                        }
                    }
                    val method: Method? = s1.b
                    if (method != null) {
                        try {
                            method.invoke(subDecor, insetsRect, localRect)
                        } catch (e: Exception) {
                            Log.d("ViewUtils", "Could not invoke computeFitSystemWindows", e)
                        }
                    }
                }
                val top = insetsRect.top
                val left = insetsRect.left
                val right = insetsRect.right
                val subDecorView = delegate.d0
                val viewMap = M_2.a
                val rootInsets = E_2.a(subDecorView)
                val insetLeft = if (rootInsets == null) 0 else rootInsets.b()
                val insetRight = if (rootInsets == null) 0 else rootInsets.c()
                val marginsChanged: Int
                // The margins are written only when they differ. marginsChanged records a change
                // so that the layout params are reassigned only then.
                if (layoutParams.topMargin == top && layoutParams.leftMargin == left
                    && layoutParams.rightMargin == right) {
                    marginsChanged = 0
                } else {
                    layoutParams.topMargin = top
                    layoutParams.leftMargin = left
                    layoutParams.rightMargin = right
                    marginsChanged = 1
                }
                val context = delegate.N
                // The guard is created once, the first time the top is positive. It starts gone,
                // fills the width, is as tall as the top margin and is inset by the root insets'
                // sides; for example, a top of 63 with zero sides gives a 63 px strip. After that
                // it is only resized when its height or side margins drift.
                if (top > 0 && delegate.f0 == null) {
                    delegate.f0 = View(context)
                    delegate.f0.visibility = 8
                    val params = FrameLayout.LayoutParams(-1, layoutParams.topMargin, 51)
                    params.leftMargin = insetLeft
                    params.rightMargin = insetRight
                    delegate.d0.addView(delegate.f0, -1, params)
                } else {
                    val guard = delegate.f0
                    if (guard != null) {
                        val guardParams = guard.layoutParams as ViewGroup.MarginLayoutParams
                        val height = guardParams.height
                        val topMargin = layoutParams.topMargin
                        if (height != topMargin || guardParams.leftMargin != insetLeft || guardParams.rightMargin != insetRight) {
                            guardParams.height = topMargin
                            guardParams.leftMargin = insetLeft
                            guardParams.rightMargin = insetRight
                            delegate.f0.layoutParams = guardParams
                        }
                    }
                }
                val guard = delegate.f0
                if (guard == null) {
                    updateFlag = 0
                }
                // The colour is applied only while the guard is not yet visible (visibility 0 is
                // View.VISIBLE).
                if (updateFlag != 0 && guard.visibility != 0) {
                    val guardView = delegate.f0
                    guardView.setBackgroundColor(if ((guardView.windowSystemUiVisibility and 0x2000) != 0)
                        context.getColor(2131099654) else context.getColor(2131099653))
                }
                if (!delegate.k0 && updateFlag != 0) {
                    adjustedTop = 0
                }
                showGuard = updateFlag
                updateFlag = marginsChanged
            } else if (layoutParams.topMargin != 0) {
                layoutParams.topMargin = 0
                showGuard = 0
            } else {
                showGuard = 0
                updateFlag = 0
            }
            if (updateFlag != 0) {
                delegate.Y.layoutParams = layoutParams
            }
        } else {
            showGuard = 0
        }
        val guard = delegate.f0
        if (guard != null) {
            // Visibility 8 is View.GONE, so the guard is visible only when it exists and the view
            // was shown.
            guard.visibility = if (showGuard == 0) 8 else visible
        }
        // For example, with a top inset of 63, a guard present and k0 false, adjustedTop is 0. New
        // insets with top 0 and the same sides and bottom go on; otherwise the insets pass
        // unchanged.
        return M_2.j(view, if (insetTop != adjustedTop) insets.f(insets.b(), adjustedTop, insets.c(), insets.a()) else insets)
    }

    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            28 -> {
                target = D0_2(0)
            }
            10 -> {
                target = StateHolder()
            }
            12 -> {
                // The wrapper receives this object before the constructor finishes.
                target = NodeProviderWrapper(this)
            }
            else -> {
                target = CopyOnWriteArrayList<Any>()
            }
        }
    }

    /**
     * Holds a list builder under kind 26, seeded with the list's elements; it replaces the null
     * target that the delegated constructor set.
     */
    constructor(list: ArrayList<*>) : this(null, 26) {
        val builder: P0_2<Any?> = T0_2(4)
        builder.g(list)
        this.target = builder
    }

    /**
     * Works the same as the list form, adding items.size elements from the array.
     */
    constructor(items: Array<y_2>) : this(null, 26) {
        val builder: P0_2<Any?> = T0_2(4)
        builder.f(items.size, items)
        this.target = builder
    }

    constructor(contentInfo: ContentInfo) : this(contentInfo, 24)

    /**
     * Kind 16 appends its RequestFragment target and kind 24 wraps its ContentInfo. The nullable
     * casts let a null target print as null.
     */
    override fun toString(): String {
        return when (kind) {
            16 -> "${super.toString()}{fragment=${target as RequestFragment?}}"
            24 -> "ContentInfoCompat{${target as ContentInfo?}}"
            else -> super.toString()
        }
    }
}
