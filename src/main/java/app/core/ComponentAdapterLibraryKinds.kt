/*
 * Gathers unrelated behaviours into one class: each constructor fixes a kind and stores one target
 * object, and each method casts target to the type it expects and works through it. The split
 * install provider graph (kind 5), a proto type list with its nullable tail marked (kind 28), a
 * 10-byte buffer, a key pool and a crash task each arrive this way. Methods then serve as XML
 * attribute handling, session tracking, task continuations, video sink fan-out, header annotation
 * visiting, loader and fetcher building, stream reading, insets handling, cache file writing, log
 * routing and overlay events. A method called on an instance whose target has another type fails
 * with ClassCastException, so each method fits only the constructor that stored its target.
 */
package app.core

import analytics.EventListener
import appset.AppSetIdSource
import boundary.BoundaryCasts
import cache.PooledKey
import app.dispatch.DispatchRunnable
import components.LoggingComponent
import crashlytics.CrashController
import crashlytics.CrashTask
import di.CachingProvider
import di.InstanceProvider
import errors.ErrorCodes
import extractor.PeekableInput
import flags.AdFlags
import frames.FrameFilter
import handlers.SwitchingHandler
import headervisitor.HeaderAnnotationVisitor
import headervisitor.StringArrayCollector
import holder.InstanceHolder
import id3.Id3TagDecoder
import imageheader.EndOfStreamException
import imageheader.HeaderReader
import loader.Loader
import loader.LoaderFactory
import loader.MultiLoaderFactory
import loader.ResourceLoader
import loader.UriFetcherFactory
import loader.UriModelLoader
import logging.LogChannel
import measurement.LogBridge
import measurement.MeasurementService
import measurement.SessionTracker
import names.ClassIdentifier
import names.SymbolName
import netcache.CacheContextProvider
import overlay.OverlayReporter
import parsing.ParsableBytes
import proto.ProtoType
import proto.TypeTable
import splitinstall.InstallProvider
import splitinstall.ModuleProvider
import splitinstall.SplitContext
import taskutil.TaskHelper
import tasks.PendingTask
import tasks.ResultContinuation
import tasks.SuccessListener
import tasks.TaskContinuation
import tasks.TaskImpl
import tasks.TaskSource
import video.ListenerCallRunnable
import video.ListenerEntry
import video.ListenerNotifyRunnable
import video.ListenerRegistry
import video.SinkException
import video.VideoSinkListener
import webview.WebViewProviderSource
import work.Job
import xmlconfig.ConfigXmlReader
import xmlconfig.TagHandler
import android.app.ActivityManager
import android.content.ContentResolver
import android.content.pm.PackageManager
import android.content.res.Resources
import android.net.Uri
import android.os.BadParcelableException
import android.os.Bundle
import android.os.NetworkOnMainThreadException
import android.os.RemoteException
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.util.Pair
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import android.webkit.WebView
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.media3.common.K_2
import androidx.media3.common.q0_2
import java.io.EOFException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.ArrayDeque
import java.util.Arrays
import java.util.HashMap
import java.util.Objects
import java.util.concurrent.CopyOnWriteArraySet
import kotlin.reflect.jvm.internal.impl.load.kotlin.t_2
import kotlin.reflect.jvm.internal.impl.protobuf.UninitializedMessageException
import org.chromium.support_lib_boundary.StaticsBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.internal.ads.Cs
import com.google.android.gms.internal.ads.d7_2
import com.google.android.gms.internal.ads.FiveViewBinding
import com.google.android.gms.internal.measurement.A4_2
import com.google.android.gms.internal.measurement.i0_2
import com.google.android.gms.internal.measurement.j0_2
import com.google.android.gms.internal.measurement.p0_2
import com.google.android.material.appbar.CollapsingToolbarLayout

/**
 * The library copies that the minifier merged into ComponentAdapter: split install and
 * SplitCompat's config, Crashlytics, the app set ID, media3's video sink and ID3 peeker,
 * kotlin-reflect's header visitor and proto types, webkit's boundary, Glide's loaders, pools and
 * header reader, CollapsingToolbarLayout's insets, Lottie's network cache, firebase measurement's
 * sessions and logs, and the Mobile Ads overlay.
 * Nothing in the tree constructs ComponentAdapter with these kinds; they read the library's private
 * or internal members, so this file stays out of the build.
 * Their lines stand as in the first commit, inside the members and branches that dispatch them; the
 * kinds that the program uses stay in ComponentAdapter.
 */
class ComponentAdapterLibraryKinds : WebViewProviderSource,
    InstanceProvider,
    Job,
    TaskContinuation,
    TagHandler,
    VideoSinkListener,
    AnimationCallback,
    LoaderFactory,
    UriFetcherFactory,
    ResultContinuation,
    Action,
    HeaderReader,
    OnApplyWindowInsetsListener,
    t_2,
    SuccessListener {

    /**
     * Builds the providers in dependency order, each from ones made just before it, and keeps only
     * the last one, an InstallProvider over the combined provider, as target; moving a line above
     * the providers it takes would not compile.
     */
    constructor(module: SplitContext) {
        kind = 5
        val holder = InstanceHolder(module, 3)
        // This ModuleProvider and the one on the next-but-one line read the same holder and differ
        // only in kind, 0 against 1.
        val moduleProvider = CachingProvider.of(ModuleProvider(holder, 0))
        val factoryProvider = CachingProvider.of(ComponentFactory(module, 4))
        val secondModuleProvider = CachingProvider.of(ModuleProvider(holder, 1))
        val handlerProvider = CachingProvider.of(SwitchingHandler(holder, 5))
        val adsProvider = CachingProvider.of(FiveViewBinding(moduleProvider, factoryProvider, secondModuleProvider, handlerProvider, 1))
        val adapterProvider = CachingProvider.of(ComponentAdapter(holder, 4))
        // Unlike its neighbours, this handler goes into the work provider as it is, without a
        // CachingProvider.of around it.
        val adapterHandler = SwitchingHandler(adapterProvider, 4)
        val workProvider = CachingProvider.of(
            androidx.work.impl.model.f(holder, adapterProvider, secondModuleProvider, adapterHandler, 3, false)
        )
        val combinedProvider = CachingProvider.of(
            androidx.work.impl.model.w_2(adsProvider, workProvider, adapterProvider, 2, false)
        )
        target = CachingProvider.of(InstallProvider(combinedProvider, 0))
    }

    /**
     * Stores a copy of the type list in which every type at index firstNullable or later is
     * rebuilt as nullable. For example, with four types and firstNullable 2, the result is t0, t1,
     * nullable t2, nullable t3. Without firstNullable, the original list is kept unchanged.
     * getType reads from this list.
     */
    constructor(typeTable: TypeTable) {
        kind = 28
        target = run {
            val originalTypes = typeTable.typeList
            if (typeTable.hasFirstNullable()) {
                val firstNullable = typeTable.firstNullable
                typeTable.typeList.mapIndexed { i, type ->
                    if (i >= firstNullable) {
                        // Types from firstNullable on are marked nullable
                        val builder = type.toBuilder()
                        // The bit is set together with the nullable value, so the rebuilt message
                        // records the field as present and not only its value.
                        builder.bitField0 = builder.bitField0 or 2
                        builder.nullable = true
                        // buildPartial does not check that required fields are set, so the next
                        // lines do that check by hand and throw for an incomplete message.
                        val nullableType = builder.buildPartial()
                        if (!nullableType.isInitialized) {
                            throw UninitializedMessageException(nullableType)
                        }
                        nullableType
                    } else {
                        type
                    }
                }
            } else {
                originalTypes
            }
        }
    }

    /**
     * Kind 11 gets the 10-byte buffer that peekId3Metadata reads tag headers into. Kind 26 gets
     * the empty deque that recycle fills. Kind 16 leaves target unset.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            11 -> target = ParsableBytes(10)
            16 -> {}
            26 -> target = ArrayDeque<PooledKey>(0)
            else -> target = com.google.android.material.search.AppInitManager(9)
        }
    }

    /**
     * Keeps the crash task for thenSuccess, which reads its controller.
     */
    constructor(task: CrashTask, label: String) {
        kind = 27
        target = task
    }

    override fun getWebViewFeatures(): Array<String> {
        return (target as WebViewProviderFactoryBoundaryInterface).supportedFeatures
    }

    /**
     * Returns null when the package lookup fails, when the app has no metadata or when the
     * local_testing_dir key is absent. Otherwise it names a directory under the app's external
     * files directory. If that directory is null, File treats the name alone as a relative path.
     */
    override fun get(): Any? {
        val context = ((target as InstanceHolder).instance as SplitContext).context
        val bundle = try {
            val ai = context.packageManager
                .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            ai.metaData ?: return null
        } catch (e: PackageManager.NameNotFoundException) {
            return null
        }
        val dirName = bundle.getString("local_testing_dir") ?: return null
        return File(context.getExternalFilesDir(null), dirName)
    }

    override fun execute() {
        when (kind) {
            8 -> {
                val reader = target as ConfigXmlReader
                // Attributes belong to the current start tag, so they are read while the parser
                // still stands on it, before the children are parsed. A name missing from
                // ErrorCodes.byName throws with the offending value.
                for (i in 0 until reader.parser.attributeCount) {
                    if ("defaultErrorCode" == reader.parser.getAttributeName(i)) {
                        val value = reader.parser.getAttributeValue(i)
                        val errorCode = ErrorCodes.byName.get(value) as Int?
                            ?: throw IllegalArgumentException("$value is unknown error.")
                        reader.config.defaultErrorCode = errorCode
                    }
                }
                reader.parseChildren("split-install-error", SwitchingHandler(reader, 7))
            }

            else -> {
                // When the session has expired, a new one is marked pending and starts here only
                // if the process is in the foreground. Otherwise the flag stays set, and a later
                // updateSession sees it and starts the session then.
                val tracker = target as SessionTracker
                tracker.checkOnWorkerThread()
                val state = tracker.getState()
                if (state.isSessionExpired(System.currentTimeMillis())) {
                    tracker.getState().newSessionPending.set(true)
                    val info = ActivityManager.RunningAppProcessInfo()
                    ActivityManager.getMyMemoryState(info)
                    // 100 is RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    if (info.importance == 100) {
                        tracker.getLog().verbose.log("Detected application was in foreground")
                        startSession(System.currentTimeMillis())
                    }
                }
            }
        }
    }

    /**
     * A null settings value ends the chain with a task completed with null. Otherwise the result
     * completes only once both the pending crash task and the report sending have finished.
     */
    override fun thenSuccess(value: Any?): TaskImpl {
        if (value == null) {
            Log.w("FirebaseCrashlytics",
                "Received null app settings, cannot send reports at crash time.", null)
            return TaskHelper.forResult(null)
        }
        val controller = (target as CrashTask).controller
        return TaskHelper.whenAll(
            Arrays.asList<PendingTask>(
                CrashController.startPendingTask(controller),
                controller.reportsCoordinator.sendReports(controller.worker.executor, null)
            )
        )
    }

    override fun then(task: PendingTask): Any? {
        val monitor = target as androidx.work.impl.model.KindPair
        // Successful and canceled tasks pass through unchanged; only failures are looked at.
        if (task.isSuccessful() || (task as TaskImpl).canceled) return task
        val exception = task.getException()
        return if (exception is ApiException) {
            when (exception.statusCode) {
                // These four status codes retry by fetching again from the AppSetIdSource held in
                // monitor.y. Codes 43000 and 15 become failed tasks with a readable message, and
                // every other failure is returned as it was.
                43001, 43002, 43003, 17 -> (monitor.y as AppSetIdSource).fetchInfo()
                43000 -> TaskHelper.forException(Exception(
                    "Failed to get app set ID due to an internal error. Please try again later."))
                15 -> TaskHelper.forException(Exception(
                    "The operation to get app set ID timed out. Please try again later."))
                else -> task
            }
        } else task
    }

    /**
     * Each listener is notified on its own entry's executor. Iterating a CopyOnWriteArraySet works
     * on a snapshot, so listeners can be added or removed during delivery without a
     * ConcurrentModificationException. The three methods below follow the same pattern.
     */
    override fun onFirstFrameRendered() {
        for (entry in (target as ListenerRegistry).listeners as CopyOnWriteArraySet<ListenerEntry>) {
            val listener = entry.listener
            entry.executor.execute(ListenerNotifyRunnable(entry, listener, 0))
        }
    }

    override fun onFrameDropped() {
        for (entry in (target as ListenerRegistry).listeners as CopyOnWriteArraySet<ListenerEntry>) {
            val listener = entry.listener
            entry.executor.execute(ListenerNotifyRunnable(entry, listener, 1))
        }
    }

    override fun onVideoSizeChanged(videoSize: q0_2) {
        for (entry in (target as ListenerRegistry).listeners as CopyOnWriteArraySet<ListenerEntry>) {
            val listener = entry.listener
            entry.executor.execute(DispatchRunnable(entry, 4, listener, videoSize))
        }
    }

    override fun onError(error: SinkException) {
        for (entry in (target as ListenerRegistry).listeners as CopyOnWriteArraySet<ListenerEntry>) {
            // The conversion runs inside the loop, so each entry gets its own exception object.
            val exception = androidx.media3.common.k0_2.from(error)
            val listener = entry.listener
            entry.executor.execute(ListenerCallRunnable(entry, 0, listener, exception))
        }
    }

    /**
     * The result is ignored; success only completes the held task.
     */
    override fun onSuccess(result: Any?) {
        ((target as InstanceHolder).instance as TaskSource).task.complete()
    }

    /**
     * Array arguments named data or filePartClassNames get a collector of kind 0, and strings gets
     * one of kind 1. Any other name gets null.
     */
    override fun q(name: SymbolName): kotlin.reflect.jvm.internal.impl.load.kotlin.u_2? {
        return when (name.asString()) {
            "data", "filePartClassNames" -> StringArrayCollector(this, 0)
            "strings" -> StringArrayCollector(this, 1)
            else -> null
        }
    }

    /**
     * Nested annotations are not visited.
     */
    override fun w(classId: ClassIdentifier, name: SymbolName): t_2? = null

    override fun getStatics(): StaticsBoundaryInterface =
        BoundaryCasts.castTo(StaticsBoundaryInterface::class.java,
            (target as WebViewProviderFactoryBoundaryInterface).statics) as StaticsBoundaryInterface

    /**
     * Reads from the list built by the kind 28 constructor. An index outside it throws
     * IndexOutOfBoundsException.
     */
    fun getType(index: Int): ProtoType = (target as List<ProtoType>)[index]

    override fun r(name: SymbolName, value: kotlin.reflect.jvm.internal.impl.resolve.constants.f) {}

    /**
     * Only two keys are recorded. A version value that is not an IntArray is ignored, and a
     * multifileClassName that is not a String stores null because of the safe cast.
     */
    override fun x(name: SymbolName, value: Any?) {
        val key = name.asString()
        val visitor = target as HeaderAnnotationVisitor
        if ("version" == key) {
            if (value is IntArray) {
                visitor.versionArray = value
            }
        } else if ("multifileClassName" == key) {
            visitor.multifileClassName = value as? String
        }
    }

    override fun z(name: SymbolName, enumClassId: ClassIdentifier, enumEntryName: SymbolName) {}

    /**
     * Kind 17 reads resources through the Uri to InputStream loader that the factory supplies.
     * Every other kind wraps this object, whose build(uri) below makes the fetcher.
     */
    override fun build(factory: MultiLoaderFactory): Loader {
        return when (kind) {
            17 -> {
                val loader = factory.build(Uri::class.java, InputStream::class.java)
                ResourceLoader(target as Resources, loader)
            }
            else -> UriModelLoader(this)
        }
    }

    override fun build(uri: Uri): com.bumptech.glide.load.data.e_2 {
        return com.bumptech.glide.load.data.m_2(1, uri, target as ContentResolver)
    }

    override fun createWebView(webView: WebView): WebViewProviderBoundaryInterface =
        BoundaryCasts.castTo(WebViewProviderBoundaryInterface::class.java,
            (target as WebViewProviderFactoryBoundaryInterface).createWebView(webView)) as WebViewProviderBoundaryInterface

    /**
     * Insets are kept only when the layout fits system windows, and null otherwise. Objects.equals
     * handles null on either side, so a layout pass is requested only when the kept value changes,
     * not for repeated identical insets. The insets are returned with the system window part
     * consumed.
     */
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val layout = target as CollapsingToolbarLayout
        val newInsets: WindowInsetsCompat? = if (layout.fitsSystemWindows) insets else null
        if (!Objects.equals(layout.lastInsets, newInsets)) {
            layout.lastInsets = newInsets
            layout.requestLayout()
        }
        return insets.consumeSystemWindowInsets()
    }

    /**
     * Clears the key's model and options before pooling it, so a pooled key holds no reference to
     * them. Synchronization guards the shared deque.
     */
    @Synchronized
    fun recycle(key: PooledKey) {
        key.model = null
        key.options = null
        (target as ArrayDeque<PooledKey>).offer(key)
    }

    /**
     * Walks the ID3 tags at the start of the input. Only the first is decoded; later ones are
     * skipped. For example, tags with content sizes 100 and 50 give frame sizes 110 and 60: the
     * first is decoded, the second skipped, and totalSize is 170. The walk stops at end of input
     * or at a header that is not ID3.
     */
    fun peekId3Metadata(input: PeekableInput, predicate: FrameFilter?): K_2? {
        val chunk = target as ParsableBytes
        var result: K_2? = null
        var totalSize = 0
        while (true) {
            try {
                input.peekFully(chunk.data, 0, 10, false)
            } catch (e: EOFException) {
                break
            }
            chunk.setPosition(0)
            // 4801587 is "ID3" read as a 24-bit integer
            if (chunk.readUnsignedInt24() != 4801587) break
            // Skips the two version bytes and the flags byte of the 10-byte header, leaving the
            // 4-byte size.
            chunk.skipBytes(3)
            // A synchsafe size uses 7 bits per byte, so the bytes 00 00 02 01 give 2 × 128 + 1 =
            // 257.
            val contentSize = chunk.readSynchSafeInt()
            val frameSize = contentSize + 10
            if (result == null) {
                val frameData = ByteArray(frameSize)
                System.arraycopy(chunk.data, 0, frameData, 0, 10)
                input.peekFully(frameData, 10, contentSize, false)
                result = Id3TagDecoder(predicate).decode(frameSize, frameData)
            } else {
                input.advancePeekPosition(contentSize, false)
            }
            totalSize += frameSize
        }
        // Resets the peek position and then advances it past all tags, so the next peek starts
        // after the metadata, 170 bytes in for the example above.
        input.peekBufferPosition = 0
        input.advancePeekPosition(totalSize, false)
        return result
    }

    @Throws(IOException::class)
    override fun readUInt8(): Short {
        val value = (target as InputStream).read()
        if (value == -1) throw EndOfStreamException()
        return value.toShort()
    }

    /**
     * Keeps reading until maxLen bytes have arrived or the stream ends, so a short count means the
     * end was reached. For example, maxLen 8 against 5 remaining bytes returns 5. It throws only
     * when the stream ends before any byte is read; maxLen 0 returns 0 without reading.
     */
    @Throws(IOException::class)
    override fun read(maxLen: Int, buffer: ByteArray): Int {
        var offset = 0
        var read = 0
        while (offset < maxLen) {
            read = (target as InputStream).read(buffer, offset, maxLen - offset)
            if (read == -1) break
            offset += read
        }
        if (offset == 0 && read == -1) throw EndOfStreamException()
        return offset
    }

    @Throws(IOException::class)
    override fun readUInt16(): Int {
        return readUInt8().toInt() shl 8 or readUInt8().toInt()
    }

    @Throws(IOException::class)
    override fun skip(n: Long): Long {
        if (n < 0) return 0L
        var remaining = n
        while (remaining > 0) {
            val stream = target as InputStream
            val skipped = stream.skip(remaining)
            if (skipped > 0) {
                remaining -= skipped
            } else if (stream.read() == -1) {
                break
            } else {
                remaining--
            }
        }
        return n - remaining
    }

    /**
     * Both streams are closed in finally blocks, so they are closed even when copying fails. The
     * copy runs in 1024-byte chunks until read returns -1.
     */
    @Throws(IOException::class)
    fun writeTempCacheFile(cacheKey: String, data: InputStream, ext: FileExtension): File {
        val fileName = cacheFileName(cacheKey, ext, true)
        val outputFile = File(getCacheDirectory(), fileName)
        try {
            val fos = FileOutputStream(outputFile)
            try {
                val buf = ByteArray(1024)
                while (true) {
                    val len = data.read(buf)
                    if (len == -1) break
                    fos.write(buf, 0, len)
                }
                fos.flush()
            } finally {
                fos.close()
            }
        } finally {
            data.close()
        }
        return outputFile
    }

    /**
     * An expired session is marked pending and the app state is reset. The activity time is
     * recorded in every case, and a pending session, including one left pending by execute, starts
     * here.
     */
    fun updateSession(timestamp: Long) {
        val tracker = target as SessionTracker
        tracker.checkOnWorkerThread()
        tracker.checkInitialized()
        if (tracker.getState().isSessionExpired(timestamp)) {
            tracker.getState().newSessionPending.set(true)
            (tracker.service as MeasurementService).getAppState().resetForNewSession()
        }
        tracker.getState().lastActivityTime.set(timestamp)
        if (tracker.getState().newSessionPending.get()) {
            startSession(timestamp)
        }
    }

    /**
     * A non-empty session value from cs.b is stored unless the flag read through d7_2.bb is true.
     * Code 8157 clears the session and deactivates the reporter. Codes 8160 to 8162 report a
     * failure carrying the code as text. Any other code has no effect.
     */
    fun onOverlayEvent(cs: Cs) {
        val reporter = target as OverlayReporter
        val sessionValue = cs.b
        if (!TextUtils.isEmpty(sessionValue)) {
            val bb = d7_2.bb
            if (!(AdFlags.instance.store.get(bb) as Boolean)) {
                reporter.sessionId = sessionValue
            }
        }
        val code = cs.a
        when (code) {
            8152 -> reporter.report(HashMap<String, String>(), "onLMDOverlayOpened")
            8153 -> reporter.report(HashMap<String, String>(), "onLMDOverlayClicked")
            8155 -> reporter.report(HashMap<String, String>(), "onLMDOverlayClose")
            8157 -> {
                reporter.sessionId = null
                reporter.sessionData = null
                reporter.active = false
            }
            8160, 8161, 8162 -> {
                val map = HashMap<String, String>()
                map["error"] = code.toString()
                reporter.report(map, "onLMDOverlayFailedToOpen")
            }
            else -> {}
        }
    }

    fun dispatchLog(level: A4_2, format: String, args: List<*>, isService: Boolean, isInternal: Boolean) {
        val ordinal = level.ordinal
        val component: LoggingComponent = target as LogBridge
        // Ordinal 0 logs to debug, 1 to an error channel and 4 to a warning channel, each chosen
        // by isService first and then by isInternal. Ordinal 3 logs to verbose, and any other
        // ordinal, including 2, logs to info.
        val channel: LogChannel = when (ordinal) {
            0 -> component.getLog().debug
            1 -> when {
                isService -> component.getLog().serviceError
                !isInternal -> component.getLog().error
                else -> component.getLog().internalError
            }
            4 -> when {
                isService -> component.getLog().serviceWarning
                !isInternal -> component.getLog().warning
                else -> component.getLog().internalWarning
            }
            3 -> component.getLog().verbose
            else -> component.getLog().info
        }
        // One to three arguments are passed along. With none, or more than three, only the format
        // is logged and the arguments are dropped.
        when (args.size) {
            1 -> channel.logArg(args[0], format)
            2 -> channel.logArgs(format, args[0], args[1])
            3 -> channel.logArgs(format, args[0], args[1], args[2])
            else -> channel.log(format)
        }
    }

    /**
     * Does nothing while the service is disabled, so a pending flag set by the callers stays set.
     * Otherwise it records the activity time, stores the new session ID as a user property and in
     * state, clears the pending flag and logs the start event.
     */
    fun startSession(timestamp: Long) {
        val tracker = target as SessionTracker
        tracker.checkOnWorkerThread()
        val service = tracker.service as MeasurementService
        if (!service.isEnabled()) {
            return
        }
        tracker.getState().lastActivityTime.set(timestamp)
        val elapsedRealtime = SystemClock.elapsedRealtime()
        val log = tracker.getLog()
        log.verbose.logArg(elapsedRealtime, "Session started, time")
        // Integer division gives whole seconds, so 123456 ms gives session ID 123.
        val sessionId = timestamp / 1000L
        tracker.getEventLogger().setUserProperty(timestamp, sessionId, "auto", "_sid")
        tracker.getState().sessionId.set(sessionId)
        tracker.getState().newSessionPending.set(false)
        val bundle = Bundle()
        bundle.putLong("_sid", sessionId)
        tracker.getEventLogger().logEvent(timestamp, bundle, "auto", "_s")
        // The referrer event is logged only when a referrer is stored.
        val referrer = tracker.getState().referrer.get()
        if (!TextUtils.isEmpty(referrer)) {
            val referrerBundle = Bundle()
            referrerBundle.putString("_ffr", referrer)
            tracker.getEventLogger().logEvent(timestamp, referrerBundle, "auto", "_ssr")
        }
    }

    /**
     * A listener equal to one already registered is logged and ignored. Otherwise a wrapper is
     * made and added under the list's lock, so concurrent calls cannot add the same listener
     * twice. Direct registration through helper.i is tried first. If helper.i is null, or
     * registration throws any of the exceptions caught below, the wrapper is handed to helper.f
     * inside a p0_2.
     */
    fun registerOnEventListener(onEventListener: EventListener) {
        val helper = target as j0_2
        val listener = synchronized(helper.e) {
            for (i in 0 until helper.e.size) {
                if (onEventListener == (helper.e[i] as Pair<*, *>).first) {
                    Log.w(helper.a, "OnEventListener already registered.")
                    return
                }
            }
            val created = i0_2(onEventListener)
            helper.e.add(Pair(onEventListener, created))
            created
        }
        if (helper.i != null) {
            val msg = "Failed to register event listener on calling thread. Trying again on the dynamite thread."
            try {
                helper.i.registerOnMeasurementEventListener(listener)
                return
            } catch (e: RemoteException) {
                Log.w(helper.a, msg)
            } catch (e: BadParcelableException) {
                Log.w(helper.a, msg)
            } catch (e: IllegalArgumentException) {
                Log.w(helper.a, msg)
            } catch (e: IllegalStateException) {
                Log.w(helper.a, msg)
            } catch (e: NetworkOnMainThreadException) {
                Log.w(helper.a, msg)
            } catch (e: NullPointerException) {
                Log.w(helper.a, msg)
            } catch (e: SecurityException) {
                Log.w(helper.a, msg)
            } catch (e: UnsupportedOperationException) {
                Log.w(helper.a, msg)
            }
        }
        helper.f(p0_2(helper, listener, 2))
    }

    /**
     * A plain file with the cache directory's name is deleted first, so the directory can be
     * created in its place.
     */
    fun getCacheDirectory(): File {
        val provider = target as CacheContextProvider
        val dir = File(provider.context.cacheDir, "lottie_network_cache")
        if (dir.isFile) dir.delete()
        if (!dir.exists()) dir.mkdirs()
        return dir
    }

    companion object {

        /**
         * Removes every run of non-word characters, so the key "my-anim v2" becomes
         * lottie_cache_myanimv2. The suffix is the extension's temp form when tempFile is true,
         * and its normal form otherwise.
         */
        @JvmStatic
        fun cacheFileName(str: String, extension: FileExtension, tempFile: Boolean): String {
            val suffix = if (tempFile) extension.tempExtension() else extension.extension
            val cleaned = str.replace(Regex("\\W+"), "")
            return "lottie_cache_$cleaned$suffix"
        }

        /**
         * Collection info is never hierarchical here. The result is wrapped as a ComponentAdapter
         * of kind 22.
         */
        @JvmStatic
        fun obtainCollectionInfo(rowCount: Int, columnCount: Int, selectionMode: Int): ComponentAdapter {
            val info = AccessibilityNodeInfo.CollectionInfo.obtain(rowCount, columnCount, false, selectionMode)
            return ComponentAdapter(info, 22)
        }
    }
}
