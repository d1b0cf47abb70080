/*
 * Gathers many unrelated roles into one class: the integer type, fixed by whichever constructor
 * ran, decides what the shared slots first, second and flag hold. Depending on the role, an
 * instance tracks request sets, watches the default network, attaches, restores and saves
 * lifecycle state, writes images to MediaStore or to files, emits timed application/x-scte35
 * samples, picks object creators for reflective construction, queues callbacks, or tracks activity
 * lifecycles. Most methods cast first and second to the types their constructor stored, so calling
 * a method meant for another role fails with a ClassCastException. Several roles lock on first, so
 * it must be non-null before those methods run.
 */
package app.adapters

import adconfig.AdFeatureFlags

import android.app.Activity
import android.app.Application
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.Network
import android.net.Uri
import android.os.Binder
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log

import androidx.lifecycle.B_2
import androidx.lifecycle.LifecycleOwner

import app.media.dispatch.AdExecutors
import app.media.dispatch.AdLog

import callbacks.StartupCallback

import clients.ConnectionHandle

import config.ConfigChecker
import com.fenvaro.photos.gallery.data.GalleryDataSource
import com.fenvaro.promotion.ads.helper.ItemSelectListener
import com.faceunity.fu_ui.view.ObjectDelegate
import com.google.android.exoplayer2.Format
import com.google.android.gms.ads.internal.client.zze
import com.google.android.gms.internal.ads.Dv
import com.google.android.gms.internal.ads.Ev
import com.google.android.gms.internal.ads.H5_2
import com.google.android.gms.internal.ads.Lx
import com.google.android.gms.internal.ads.Qc_2
import com.google.android.gms.internal.ads.Y6_2
import com.google.android.gms.internal.ads.d7_2
import com.google.android.gms.internal.ads.im
import com.google.android.gms.internal.ads.j5_2
import com.google.android.gms.internal.ads.k5_2
import com.google.android.gms.internal.ads.km
import com.google.android.gms.internal.ads.r3_2
import com.google.android.gms.internal.ads.sq
import com.google.android.gms.internal.ads.vq
import com.google.android.gms.internal.ads.w2_2
import com.google.android.gms.internal.ads.x3_2
import com.google.android.gms.internal.ads.z3_2
import com.google.android.gms.internal.consent_sdk.MakeupBeautyItemsLoader
import com.google.android.material.internal.w_2

import connectivity.SystemServiceLookup

import creators.ThrowingCreator

import exif.ExifWriter

import extraction.ExtractorSink
import extraction.TrackSink

import factories.FailingFactory

import files.FileNames

import mediautil.ParsableBytes
import mediautil.TimeOffsetTracker

import memo.MemoizedSupplier

import netcallbacks.NetworkChangeCallback

import network.NetworkMonitor

import receivers.HandlerReceiver
import receivers.ReceiverListener

import reflection.ReflectionUtils

import requests.Request

import safemap.SafeMap
import safemap.SafeMapIterator

import sections.PayloadReader

import statesaving.RecreatorObserver
import statesaving.RegistryObserver
import statesaving.StateOwner
import statesaving.StateProvider
import statesaving.StateRegistry

import streams.StreamUtils

import suppliers.ErrorSupplier

import tasks.QueuedCallback
import tasks.TaskResult

import typetokens.TypeRef

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.lang.reflect.Constructor
import java.lang.reflect.Modifier
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.ArrayDeque
import java.util.Collections
import java.util.EnumMap
import java.util.EnumSet
import java.util.HashSet
import java.util.Queue
import java.util.SortedMap
import java.util.SortedSet
import java.util.TimeZone
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentMap
import java.util.concurrent.ConcurrentNavigableMap
import java.util.concurrent.Executor

import kotlin.reflect.jvm.internal.impl.descriptors.g0_2
import kotlin.reflect.jvm.internal.impl.types.a0_2

/** Multi-purpose holder; [type] selects the role the instance plays and how [first], [second] and [flag] are used. */
class ResourceHolder : Dv, kotlin.reflect.jvm.internal.impl.types.checker.c_2, PayloadReader {

    /**
     * Set once by the constructor. Only toString checks it; every other method assumes the
     * instance was built for its role.
     */
    @JvmField
    val type: Int

    /**
     * Primary slot. Depending on the role it is a lock object, a weak request set, a
     * ContentResolver, a NetworkMonitor, a state owner, a TimeOffsetTracker, a descriptor or a map
     * of instance creators.
     */
    @JvmField
    var first: Any? = null

    @JvmField
    var second: Any? = null

    /**
     * Boolean whose meaning depends on the role: paused state, callback registered, registry
     * attached, format emitted, draining in progress, lifecycle registered, error reported, strict
     * comparison, Unsafe allowed, or whether h() is called on the vq.
     */
    @JvmField
    var flag = false

    /**
     * Roles that need only a type code. 4 gets a weakly keyed set plus a strong HashSet, 9 and any
     * unlisted code get a fresh lock object, 11 takes the shared ad executor, and 14 gets an empty
     * list with Lx.b.
     */
    constructor(i: Int) {
        type = i
        when (i) {
            4 -> {
                // A set backed by a WeakHashMap does not keep its elements reachable, while the
                // HashSet in second holds its entries strongly.
                first = Collections.newSetFromMap(WeakHashMap<Any, Boolean>())
                second = HashSet<Any>()
            }
            9 -> {
                first = Any()
                second = null
                flag = false
            }
            11 -> second = AdExecutors.executor
            14 -> {
                first = ArrayList<Any>()
                second = Lx.b
                flag = false
            }
            else -> first = Any()
        }
    }

    /**
     * Only the type is recorded; the slots keep their defaults of null and false.
     */
    constructor(i: Int, z: Boolean) {
        type = i
    }

    /**
     * Role 12: onError reads the im in first, and publish sends events to the Qc_2 in second.
     */
    constructor(source: im, target: Qc_2) {
        type = 12
        first = source
        second = target
        flag = false
    }

    /**
     * Role 13: m and p hand the sq in second back to the vq in first, calling h() only when notify
     * is true.
     */
    constructor(queue: vq, request: sq, notify: Boolean) {
        type = 13
        first = queue
        second = request
        flag = notify
    }

    /**
     * Role 16: a() compares types using this descriptor pair, with strict passed through as the
     * comparison flag.
     */
    constructor(
        a: kotlin.reflect.jvm.internal.impl.descriptors.b_2,
        b: kotlin.reflect.jvm.internal.impl.descriptors.b_2,
        strict: Boolean
    ) {
        type = 16
        flag = strict
        first = a
        second = b
    }

    /**
     * Copies three values out of source; the trailing A() call's result is discarded.
     */
    constructor(source: r3_2) {
        type = 8
        first = source.B()
        flag = source.E()
        second = source.z()
        source.A()
    }

    constructor(value: String) {
        type = 8
        first = value
        flag = false
        second = x3_2.z()
        // static read kept for its class initialization
        z3_2.zza
    }

    /**
     * The ContentResolver in first is what insertImage and saveImage write through.
     */
    constructor(context: Context, contentResolver: ContentResolver, dataSource: GalleryDataSource) {
        type = 3
        first = contentResolver
        second = dataSource
    }

    /**
     * Role 1: attach, restore and save work on this owner and the fresh registry.
     */
    constructor(owner: StateOwner) {
        type = 1
        first = owner
        second = StateRegistry()
    }

    /**
     * Keeps the application context, so the holder does not keep a shorter-lived context
     * reachable.
     */
    constructor(context: Context, handler: Handler, listener: ReceiverListener) {
        type = 5
        first = context.applicationContext
        second = HandlerReceiver(this, handler, listener)
    }

    constructor(activity: androidx.activity.j_2, callback: StartupCallback) {
        type = 7
        first = Any()
        second = ArrayList<Any>()
    }

    /**
     * Role 15: createInstanceCreator reads the creator map, the Unsafe switch and the access
     * filter list.
     */
    constructor(instanceCreators: Map<*, *>, useJdkUnsafe: Boolean, accessFilters: List<*>) {
        type = 15
        first = instanceCreators
        flag = useJdkUnsafe
        second = accessFilters
    }

    /**
     * Role 10 gets only an object in second. Role 11 keeps the shared executor and immediately
     * runs an Ev built from this holder and the context. Every other code, including the 0 used by
     * getInstance, builds a NetworkMonitor whose listener points back at this holder; second is
     * the set that must be non-empty before registerNetworkCallback registers.
     */
    constructor(context: Context, i: Int) {
        type = i
        when (i) {
            10 -> second = Any()
            11 -> {
                val executor: Executor = AdExecutors.executor
                second = executor
                executor.execute(Ev(6, this, context))
            }
            else -> {
                second = HashSet<Any>()
                val serviceLookup = SystemServiceLookup(context)
                // The lookup is wrapped, not performed here; registerNetworkCallback reaches the
                // ConnectivityManager through get().
                val connectivityManager = MemoizedSupplier(serviceLookup)
                val listener = ConnectivityChangeListener(this)
                first = NetworkMonitor(connectivityManager, listener)
            }
        }
    }

    companion object {

        @Volatile
        @JvmField
        var instance: ResourceHolder? = null

        /**
         * Returns a message for interfaces and abstract classes and null for any other class.
         * Interfaces also carry the abstract modifier, so they are tested first to get the
         * interface-specific message.
         */
        @JvmStatic
        fun getInstantiationError(c: Class<*>): String? {
            val modifiers = c.modifiers
            if (Modifier.isInterface(modifiers)) {
                return "Interfaces can't be instantiated! Register an InstanceCreator or a TypeAdapter for this type. Interface name: " + c.name
            }
            return if (Modifier.isAbstract(modifiers)) {
                "Abstract classes can't be instantiated! Register an InstanceCreator or a TypeAdapter for this type. Class name: " + c.name
            } else null
        }

        @JvmStatic
        fun getInstance(context: Context): ResourceHolder {
            // Double-checked locking: the outer test skips the lock once the instance exists, and
            // the inner test stops two threads that both saw null from each building one.
            if (instance == null) {
                synchronized(ResourceHolder::class.java) {
                    if (instance == null) {
                        // Type 0 falls into the network-monitor branch of the (Context, Int)
                        // constructor.
                        instance = ResourceHolder(context.applicationContext, 0)
                    }
                }
            }

            return instance!!
        }

        /**
         * Fills the columns shared by both save paths. RELATIVE_PATH is set only when
         * ConfigChecker allows it, and MIME_TYPE only when given. For example, a 1080x720 bitmap
         * gives WIDTH 1080 and HEIGHT 720.
         */
        @JvmStatic
        fun buildImageValues(
            bitmap: Bitmap, filePath: String, mimeType: String?
        ): ContentValues {
            val values = ContentValues()
            values.put(MediaStore.Images.Media.WIDTH, bitmap.width)
            values.put(MediaStore.Images.Media.HEIGHT, bitmap.height)
            values.put(
                MediaStore.Images.Media.DISPLAY_NAME, FileNames.displayName(filePath)
            )
            values.put(
                MediaStore.Images.Media.TITLE, FileNames.title(filePath)
            )
            if (ConfigChecker.supportsRelativePath()) {
                values.put(MediaStore.Images.Media.RELATIVE_PATH, filePath)
            }
            if (mimeType != null) {
                values.put(MediaStore.Images.Media.MIME_TYPE, mimeType)
            }

            return values
        }

        /**
         * Locks on second, so second must be non-null. If first holds a client, it is released and
         * cleared, so a repeated call finds null and does nothing. Pending Binder commands are
         * flushed before returning.
         */
        @JvmStatic
        fun release(holder: ResourceHolder) {
            synchronized(holder.second!!) {
                val client: ConnectionHandle? = holder.first as H5_2?
                if (client != null) {
                    client.release()
                    holder.first = null
                    Binder.flushPendingCommands()
                    return
                }
            }
        }
    }

    /**
     * c1 and c2 match when they are equal. Otherwise the results of a() on both must be g0_2, and
     * d_2.c decides using the descriptor pair in first and second and flag. Any other combination
     * is unequal.
     */
    override fun a(c1: a0_2, c2: a0_2): Boolean {
        val descriptorA = first as kotlin.reflect.jvm.internal.impl.descriptors.b_2
        val descriptorB = second as kotlin.reflect.jvm.internal.impl.descriptors.b_2
        val equal: Boolean
        if (c1 == c2) {
            equal = true
        } else {
            val classifier1 = c1.a()
            val classifier2 = c2.a()
            equal = if (classifier1 is g0_2 && classifier2 is g0_2) {
                val checker = kotlin.reflect.jvm.internal.impl.resolve.d_2.c
                val equivalence = kotlin.reflect.jvm.internal.impl.resolve.b_2(descriptorA, descriptorB)
                checker.d(classifier1, classifier2, flag, equivalence)
            } else {
                false
            }
        }
        return equal
    }

    /**
     * Stores the tracker that consume reads timestamps from, opens the track with id track.e on
     * the output and declares its format as application/x-scte35 built with track.f. configure
     * must run before consume.
     */
    override fun configure(output: TimeOffsetTracker, trackOutput: ExtractorSink, track: w2_2) {
        first = output

        track.a()
        track.b()
        val sampleTrack: TrackSink = trackOutput.track(track.e)
        second = sampleTrack
        track.b()
        val sampleFormat: Format = Format.i(track.f as String, "application/x-scte35")
        sampleTrack.format(sampleFormat)
    }

    /**
     * Clears all three slots. Methods that cast first or second without a null check fail until
     * the slots are set again.
     */
    fun reset() {
        this.flag = false
        this.first = null
        this.second = null
    }

    /**
     * A null request counts as handled. Otherwise the request is removed from both sets, and it is
     * cleared only if at least one set held it. For example, a request held only in the strong set
     * gives wasTracked false and a successful remove from second, so it is cleared and true is
     * returned.
     */
    fun clearRequest(request: Request?): Boolean {
        var removed = true
        if (request == null) {
            return true
        }
        // The weak-set result is saved first so the strong-set removal still runs even when this
        // one succeeds.
        val wasTracked = (first as MutableSet<Any?>).remove(request)
        if (!(second as HashSet<Any?>).remove(request) && !wasTracked) {
            removed = false
        }
        if (removed) {
            request.clear()
        }
        return removed
    }

    /**
     * Emits nothing until the tracker has an offset. The first call that finds one sends a format
     * carrying that offset and sets flag, so the format goes out once. Each later payload is
     * written whole as one sample with flag value 1.
     */
    override fun consume(data: ParsableBytes) {
        // Compared against the tracker's values to detect a time that has not been set.
        val timeUnset = -9223372036854775807L
        if (!flag) {
            if ((first as TimeOffsetTracker).getTimestampOffsetUs() == timeUnset) {
                return
            }
            (second as TrackSink).format(
                Format.h((first as TimeOffsetTracker).getTimestampOffsetUs(), null, "application/x-scte35")
            )
            flag = true
        }
        val sampleSize = data.bytesLeft()
        (second as TrackSink).sampleData(sampleSize, data)
        val sampleTrack = second as TrackSink
        val adjuster = first as TimeOffsetTracker
        var sampleTimeUs: Long
        // The sample time is the last sample time plus the offset. Before any sample, the first
        // sample time is used, and Long.MAX_VALUE there becomes the unset sentinel. For example,
        // last 1000000 and offset 500 give 1000500.
        if (adjuster.lastSampleTimeUs != timeUnset) {
            sampleTimeUs = adjuster.lastSampleTimeUs + adjuster.offsetUs
        } else {
            sampleTimeUs = adjuster.firstSampleTimeUs
            if (sampleTimeUs == Long.MAX_VALUE) {
                sampleTimeUs = timeUnset
            }
        }
        sampleTrack.sampleMetadata(sampleTimeUs, 1, sampleSize, 0, null)
    }

    /**
     * Tries, in order: EnumSet and EnumMap creators, the no-args constructor, default collection
     * and map creators, and finally Unsafe allocation or a creator that carries an error. r,
     * computed from the filter list in second, is compared with ALLOW and BLOCK_ALL to decide
     * whether reflection and Unsafe may be used.
     */
    fun createInstanceCreator(typeToken: TypeRef): com.google.gson.internal.l_2 {
        val type: Type = typeToken.type
        val rawType: Class<*> = typeToken.rawType
        val instanceCreators = first as Map<Any?, Any?>
        if (instanceCreators.get(type) != null) {
            throw ClassCastException()
        } else if (instanceCreators.get(rawType) != null) {
            throw ClassCastException()
        }
        var l: com.google.gson.internal.l_2? = null
        // These two creators receive the full type, not just the raw class.
        if (EnumSet::class.java.isAssignableFrom(rawType)) {
            l = ObjectDelegate(type)
        } else if (rawType == EnumMap::class.java) {
            l = ItemSelectListener(type, 12)
        }
        if (l != null) {
            return l
        }
        val r = com.google.gson.internal.d_2.e(second as List<Nothing>)
        // Abstract classes skip the constructor search and reach the instantiation error at the
        // end.
        if (!Modifier.isAbstract(rawType.modifiers)) {
            // find a no-argument constructor
            val declaredConstructor: Constructor<*>? = try {
                rawType.getDeclaredConstructor()
            } catch (e: NoSuchMethodException) {
                null
            }
            if (declaredConstructor != null) {
                val allow = com.google.gson.r_2.ALLOW
                // When r is not ALLOW, the constructor is rejected if the o_2.a check fails, or
                // under BLOCK_ALL if it is not public. A rejection returns a creator holding the
                // message instead of throwing here.
                if ((r != allow) && (!com.google.gson.internal.o_2.a.a(
                        null,
                        declaredConstructor
                    ) || (r == com.google.gson.r_2.BLOCK_ALL) && !Modifier.isPublic(declaredConstructor.modifiers))
                ) {
                    l = ErrorSupplier(
                        "Unable to invoke no-args constructor of $rawType; constructor is not accessible and ReflectionAccessFilter does not permit making it accessible. Register an InstanceCreator or a TypeAdapter for this type, change the visibility of the constructor or adjust the access filter.",
                        5
                    )
                } else {
                    var failureReason: String? = null
                    // setAccessible is attempted only under ALLOW. A failure becomes a
                    // FailingFactory carrying the reason instead of propagating.
                    if (r == allow) {
                        // static read kept for its class initialization
                        ReflectionUtils.recordSupport
                        try {
                            declaredConstructor.isAccessible = true
                        } catch (e: Exception) {
                            failureReason = "Failed making constructor '" + ReflectionUtils.constructorToString(declaredConstructor) +
                                    "' accessible; either increase its visibility or write a custom InstanceCreator or TypeAdapter for its declaring type: " +
                                    e.message
                        }
                    }
                    l = if (failureReason != null) {
                        FailingFactory(failureReason, 2)
                    } else {
                        com.google.firebase.sessions.StickerGridCutoutCallback(declaredConstructor)
                    }
                }
            }
        }
        if (l != null) {
            return l
        }

        // Subtypes are tested before their supertypes: SortedSet before Set,
        // ConcurrentNavigableMap before ConcurrentMap and SortedMap. The later checks would also
        // match the more specific types.
        if (Collection::class.java.isAssignableFrom(rawType)) {
            if (SortedSet::class.java.isAssignableFrom(rawType)) {
                l = MakeupBeautyItemsLoader(1)
            } else if (Set::class.java.isAssignableFrom(rawType)) {
                l = w_2(1)
            } else if (Queue::class.java.isAssignableFrom(rawType)) {
                l = com.google.android.material.search.AppInitManager(1)
            } else {
                l = MakeupBeautyItemsLoader(2)
            }
        } else if (Map::class.java.isAssignableFrom(rawType)) {
            if (ConcurrentNavigableMap::class.java.isAssignableFrom(rawType)) {
                l = w_2(2)
            } else if (ConcurrentMap::class.java.isAssignableFrom(rawType)) {
                l = com.google.android.material.search.AppInitManager(2)
            } else if (SortedMap::class.java.isAssignableFrom(rawType)) {
                l = MakeupBeautyItemsLoader(3)
            } else if (!(type is ParameterizedType) || String::class.java.isAssignableFrom(
                    TypeRef.get(
                        type.actualTypeArguments[0]
                    ).rawType
                )
            ) {
                l = com.google.android.material.search.AppInitManager(3)
            } else {
                l = w_2(3)
            }
        }

        if (l != null) {
            return l
        }
        // Interfaces and abstract classes fail with their message. Otherwise, ALLOW uses Unsafe
        // allocation when flag is set, and any other filter result yields a creator that throws.
        val s = getInstantiationError(rawType)
        if (s != null) {
            return FailingFactory(s, 1)
        } else if (r == com.google.gson.r_2.ALLOW) {
            return if (flag) {
                ItemSelectListener(
                    rawType,
                    11
                )
            } else {
                ErrorSupplier(
                    "Unable to create instance of $rawType; usage of JDK Unsafe is disabled. Registering an InstanceCreator or a TypeAdapter for this type, " +
                            "adding a no-args constructor, or enabling usage of JDK Unsafe may fix this problem.",
                    4
                )
            }
        }
        return ThrowingCreator(
            "Unable to create instance of $rawType; ReflectionAccessFilter does not permit using " +
                    "reflection or Unsafe. Register an InstanceCreator or a TypeAdapter for this type or adjust the access filter to " +
                    "allow using reflection.",
            3
        )
    }

    /**
     * Registers once, and only while second has at least one entry. isConnected is seeded from the
     * current active network before registration, so it is set before the first callback. If
     * registration throws a RuntimeException, the failure is logged and flag stays false, so a
     * later call tries again.
     */
    fun registerNetworkCallback() {
        if (!this.flag && !(this.second as HashSet<*>).isEmpty()) {
            val monitor = this.first as NetworkMonitor
            val connectivityManager = monitor.connectivityManager as MemoizedSupplier
            val activeNetwork: Network? = (connectivityManager.get() as ConnectivityManager).activeNetwork
            var registered = false
            monitor.isConnected = activeNetwork != null
            try {
                (connectivityManager.get() as ConnectivityManager).registerDefaultNetworkCallback(
                    monitor.networkCallback as NetworkChangeCallback
                )
                registered = true
            } catch (e: RuntimeException) {
                // 5 is Log.WARN.
                if (Log.isLoggable("ConnectivityMonitor", 5)) {
                    Log.w("ConnectivityMonitor", "Failed to register callback", e)
                }
            }

            this.flag = registered
        }
    }

    /**
     * Must run while the owner's lifecycle is still INITIALIZED. It adds the recreator observer
     * before checking the registry, then adds the registry observer and marks both the registry
     * and this holder attached. A second attach throws.
     */
    fun attach() {
        val owner: LifecycleOwner = first as StateOwner
        val lifecycle: B_2 = owner.V()
        if (lifecycle.d != androidx.lifecycle.q_2.INITIALIZED) {
            throw IllegalStateException("Restarter must be created only during owner's initialization stage")
        }
        lifecycle.a(RecreatorObserver(owner, 0))
        val registry = second as StateRegistry
        if (registry.attached) {
            throw IllegalStateException("SavedStateRegistry was already attached.")
        }
        lifecycle.a(RegistryObserver(registry))
        registry.attached = true
        flag = true
    }

    /**
     * Attaches if needed, then requires the lifecycle below STARTED and the registry attached but
     * not yet restored. The bundle under the registry key becomes restoredState, or null when
     * savedState is null. A second call throws.
     */
    fun restore(savedState: Bundle?) {
        if (!flag) {
            attach()
        }
        val lifecycle = (first as StateOwner).V()
        if (lifecycle.d.isAtLeast(androidx.lifecycle.q_2.STARTED)) {
            val message = "performRestore cannot be called when owner is " + lifecycle.d
            throw IllegalStateException(message.toString())
        }
        val registry = second as StateRegistry
        if (!registry.attached) {
            throw IllegalStateException("You must call performAttach() before calling performRestore(Bundle).")
        }
        if (registry.restored) {
            throw IllegalStateException("SavedStateRegistry was already restored.")
        }
        registry.restoredState = if (savedState != null) savedState.getBundle("androidx.lifecycle.BundlableSavedStateRegistry.key") else null
        registry.restored = true
    }

    /**
     * Calls f(true) on the sq in second and passes it to a() of the vq in first. h() runs only
     * when flag was set at construction.
     */
    override fun m(result: Any?) {
        val request = second as sq
        request.f(true)
        val queue = first as vq
        queue.a(request)
        if (flag) {
            queue.h()
        }
    }

    /**
     * Restored entries are copied first, so a key with no current provider is carried over, and a
     * provider under the same key replaces it. Nothing is written when the combined bundle is
     * empty.
     */
    fun save(outBundle: Bundle) {
        val registry = second as StateRegistry
        val bundle = Bundle()
        val restoredState = registry.restoredState as Bundle?
        if (restoredState != null) {
            bundle.putAll(restoredState)
        }
        val components = registry.components as SafeMap
        val iterator = SafeMapIterator(components)
        components.iterators.put(iterator, false)
        while (iterator.hasNext()) {
            val next = iterator.next() as Map.Entry<*, *>
            bundle.putBundle(next.key as String, (next.value as StateProvider).saveState())
        }
        if (!bundle.isEmpty) {
            outBundle.putBundle("androidx.lifecycle.BundlableSavedStateRegistry.key", bundle)
        }
    }

    /**
     * Inserts a pending MediaStore row, writes through a file descriptor, then sets IS_PENDING to
     * 0. An IOException while writing deletes the row and is rethrown. A null insert result is
     * returned without writing anything. For example, /x/Camera/a.jpg is placed under DCIM/Camera.
     */
    @Throws(IOException::class)
    fun insertImage(
        filePath: String, mimeType: String?, bitmap: Bitmap, inputStream: FileInputStream?
    ): Uri? {
        val values = buildImageValues(bitmap, filePath, mimeType)
        values.put(MediaStore.Video.VideoColumns.IS_PENDING, 1)

        var directoryPath = Environment.DIRECTORY_DCIM
        val parentFile = File(filePath).parentFile
        if (parentFile != null) {
            directoryPath =
                directoryPath + File.separator + parentFile.name
        }

        // Replaces any RELATIVE_PATH that buildImageValues set from the full file path.
        values.put(MediaStore.Images.Media.RELATIVE_PATH, directoryPath)

        val collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val contentResolver = first as ContentResolver
        val resultUri: Uri? = contentResolver.insert(collection, values)
        if (resultUri != null) {
            val pfd = contentResolver.openFileDescriptor(resultUri, "w", null)
                ?: throw IOException("OpenFileDescriptor failed")

            val outputStream = FileOutputStream(pfd.fileDescriptor)
            try {
                pfd.use {
                    outputStream.use {
                        // JPEG is encoded from the bitmap with the current time as its date tag;
                        // other types are copied from inputStream.
                        if (TextUtils.equals(mimeType, "image/jpeg")) {
                            val jpegImage = ExifWriter()
                            jpegImage.setDateTime(
                                ExifWriter.TAG_DATE_TIME, System.currentTimeMillis(),
                                TimeZone.getDefault()
                            )
                            jpegImage.writeJpeg(bitmap, outputStream)
                        } else {
                            StreamUtils.copy(inputStream, outputStream)
                        }
                    }
                }
            } catch (e: IOException) {
                contentResolver.delete(resultUri, null, null)
                throw e
            }

            val updateValues = ContentValues()
            updateValues.put(MediaStore.Video.VideoColumns.IS_PENDING, 0)
            contentResolver.update(resultUri, updateValues, null, null)
        }
        return resultUri
    }

    /**
     * Acts only when j() on the sq in second is true. The error goes to d, f(false) is called, and
     * the sq is passed to the vq in first, with h() called when flag is set.
     */
    override fun p(e: Throwable) {
        val request = second as sq
        if (request.j()) {
            request.d(e)
            request.f(false)
            val queue = first as vq
            queue.a(request)
            if (flag) {
                queue.h()
            }
        }
    }

    /**
     * Writes to a real file first, creating it and at most one missing parent directory with
     * mkdir, then adds a MediaStore row. Returns null only when createNewFile returns false. An
     * existing file is overwritten.
     */
    @Throws(IOException::class)
    fun saveImage(
        filePath: String, mimeType: String?, bitmap: Bitmap, inputStream: FileInputStream?
    ): Uri? {
        val file = File(filePath)

        var created = true

        if (!file.exists()) {
            val parentFile = file.parentFile
            val directoryReady = if (parentFile != null && !parentFile.exists()) parentFile.mkdir() else true
            if (directoryReady) {
                created = file.createNewFile()
            }
        }

        if (!created) {
            return null
        }

        val os = FileOutputStream(file)
        try {
            if (TextUtils.equals(mimeType, "image/jpeg")) {
                val jpegImage = ExifWriter()
                jpegImage.setDateTime(
                    ExifWriter.TAG_DATE_TIME, System.currentTimeMillis(),
                    TimeZone.getDefault()
                )
                jpegImage.writeJpeg(bitmap, os)
            } else {
                StreamUtils.copy(inputStream, os)
                os.flush()
            }
        } finally {
            // The stream is closed even when writing throws.
            os.close()
        }

        // Unlike insertImage, there is no pending step; the row is inserted only after the file is
        // fully written.
        val imageValues = buildImageValues(bitmap, filePath, mimeType)
        return (first as ContentResolver).insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageValues)
    }

    /**
     * Reads field c of the j5_2 in second under the lock on first. It returns null until
     * addListener or registerLifecycle has created the j5_2.
     */
    fun getActivity(): Activity? {
        val activity: Activity?
        synchronized(first!!) {
            val tracker = second as j5_2?
            if (tracker == null) {
                return null
            }
            activity = tracker.c
        }
        return activity
    }

    /**
     * Reports at most one error per holder: the first call sets flag, and later calls return at
     * once. The message combines field a of the im in first with the code.
     */
    @Synchronized
    fun onError(i: Int) {
        if (this.flag) {
            return
        }
        this.flag = true
        val str = "Error from: " + (first as im).a + ", code: " + i
        publish(zze(i, str, "undefined", null, null))
    }

    /**
     * Creates the deque on first use under the lock on first, then appends; drainTasks consumes
     * it.
     */
    fun addTask(callback: QueuedCallback) {
        synchronized(first!!) {
            if (second as ArrayDeque<*>? == null) {
                second = ArrayDeque<QueuedCallback>()
            }
            (second as ArrayDeque<QueuedCallback>).add(callback)
        }
    }

    override fun toString(): String {
        if (type == 4) {
            // numRequests counts only the weakly held set in first.
            return super.toString() + "{numRequests=" + (first as Set<*>).size + ", isPaused=" + this.flag + "}"
        } else if (type == 15) {
            return (first as Map<*, *>).toString()
        }

        return super.toString()
    }

    /**
     * Does nothing before the first addTask. Only one caller drains at a time because flag is
     * claimed under the lock. Each callback is polled under the lock but run outside it, so a
     * callback can call addTask, and its task is picked up by this same loop. flag is cleared in
     * the same locked block that finds the deque empty.
     */
    fun drainTasks(result: TaskResult) {
        synchronized(first!!) {
            if (second as ArrayDeque<*>? == null || this.flag) {
                return
            }
            this.flag = true
        }

        while (true) {
            val callback: QueuedCallback = synchronized(first!!) {
                val next = (second as ArrayDeque<*>).poll() as QueuedCallback?
                if (next == null) {
                    this.flag = false
                    return
                }
                next
            }

            callback.onComplete(result)
        }
    }

    fun addListener(listener: k5_2) {
        synchronized(first!!) {
            if (second as j5_2? == null) {
                second = j5_2()
            }
            val tracker = second as j5_2
            synchronized(tracker.y) {
                tracker.I.add(listener)
            }
        }
    }

    /**
     * Runs its body once per holder. It falls back to context when there is no application
     * context. If that context is not an Application, it logs and returns with flag still false,
     * so a later call can retry.
     */
    fun registerLifecycle(context: Context) {
        synchronized(first!!) {
            if (!flag) {
                var applicationContext: Context? = context.applicationContext
                if (applicationContext == null) {
                    applicationContext = context
                }
                val application: Application? =
                    if (applicationContext is Application) applicationContext else null
                if (application == null) {
                    AdLog.i("Can not cast Context to Application")
                    return
                }

                if (second as j5_2? == null) {
                    second = j5_2()
                }
                val tracker = second as j5_2
                // L ensures the tracker is registered for activity callbacks only once. It is
                // seeded with context when that is an Activity and given the application and the
                // value of flag d7_2.T0.
                if (!tracker.L) {
                    application.registerActivityLifecycleCallbacks(tracker)
                    if (context is Activity) {
                        tracker.a(context)
                    }

                    tracker.x = application
                    val flagKey: Y6_2 = d7_2.T0
                    tracker.M = AdFeatureFlags.instance.flags.a(flagKey) as Long?
                    tracker.L = true
                }

                this.flag = true
            }
        }
    }

    /**
     * Wraps the error in a km with level 3 when flag d7_2.i5 is true and 1 otherwise, then passes
     * it to b() of the Qc_2 in second.
     */
    @Synchronized
    fun publish(error: zze) {
        val flagKey: Y6_2 = d7_2.i5
        val level = if (AdFeatureFlags.instance.flags.a(flagKey) as Boolean) 3 else 1
        val event = km(level, error)
        (second as Qc_2).b(event)
    }
}
