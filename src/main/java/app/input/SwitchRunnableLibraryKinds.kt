/*
 * Runs one of many unrelated jobs, chosen by kind, against target. Each branch casts target to the
 * type that kind expects, so a target of the wrong type throws ClassCastException. Any kind not
 * listed falls to the else branch, which treats target as f0_2. Kinds share no state beyond the
 * target they are given. Some kinds queue more work: 13 submits a BooleanRunnable, and 27 posts a
 * DispatchRunnable through a handler.
 */
package app.input

import android.app.Activity
import android.os.Build
import android.os.Looper
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.fragment.app.a0_2
import androidx.fragment.app.l0_2
import androidx.fragment.app.n_2
import androidx.fragment.app.o_2
import androidx.fragment.app.w0_2
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.P_2
import androidx.media3.exoplayer.B_2
import androidx.media3.exoplayer.a_2
import androidx.media3.exoplayer.video.spherical.SphericalGLSurfaceView
import androidx.media3.transformer.N
import androidx.media3.transformer.e0_2
import androidx.media3.transformer.f0_2
import app.client.WorkerClient
import app.compat.ActivityRecreateCompat
import app.compat.RecreateLifecycleCallbacks
import app.events.StateHolder
import app.media.AudioCompat
import app.media.util.HandlerWrapper
import app.metadata.KeyValueStore
import app.metadata.MetadataWriter
import app.net.ConnectionPool
import app.net.PooledConnection
import app.net.util.NetUtils
import app.session.MetadataSink
import app.tasks.DispatchRunnable
import app.worker.SerialWorker
import com.google.android.material.carousel.CarouselLayoutManager
import java.util.Collections
import java.util.concurrent.atomic.AtomicMarkableReference
import java.util.concurrent.atomic.AtomicReference

/**
 * The library copies that the minifier merged into SwitchRunnable: androidx.core's activity
 * recreator, androidx.activity, fragment and lifecycle internals, OkHttp's connection pool,
 * Crashlytics, Material's carousel, and media3's player, spherical view and transformer.
 * Nothing in the tree constructs SwitchRunnable with these kinds; they read the library's private
 * or internal members, so this file stays out of the build.
 * Their lines stand as in the first commit, inside the members and branches that dispatch them; the
 * kinds that the program uses stay in SwitchRunnable.
 */
class SwitchRunnableLibraryKinds(
    val target: Any,
    val kind: Int,
) : Runnable {

    override fun run() {
        when (kind) {
            // Nothing happens for a finishing activity. On API 28 and above a plain recreate is
            // enough, and the reflective path below is skipped.
            5 -> {
                val activity = target as Activity
                if (!activity.isFinishing) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        activity.recreate()
                        return
                    }

                    // On API 26 and 27 the reflective relaunch needs requestRelaunchMethod. Every
                    // level needs one of the two performStop methods; without them the code drops
                    // straight to the plain recreate.
                    val method = ActivityRecreateCompat.requestRelaunchMethod
                    val hasBrokenLifecyclePatch =
                        Build.VERSION.SDK_INT == Build.VERSION_CODES.O ||
                            Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1
                    // For example, API 26 with requestRelaunchMethod null fails the first clause,
                    // so the fallback recreate runs.
                    if ((!hasBrokenLifecyclePatch || method != null) &&
                        (ActivityRecreateCompat.performStopMethod != null ||
                            ActivityRecreateCompat.performStopCompatMethod != null)
                    ) {
                        try {
                            // Both reflective fields must be non-null. If either is null, control
                            // leaves the block and reaches the fallback recreate.
                            val currentActivity = ActivityRecreateCompat.tokenField.get(activity)
                            if (currentActivity != null) {
                                val currentObject = ActivityRecreateCompat.mainThreadField.get(activity)
                                if (currentObject != null) {
                                    val application = activity.application
                                    // The callbacks are registered before the relaunch so they see
                                    // the activity's lifecycle events. The task of kind 7 is
                                    // posted first with the callbacks and the token.
                                    val callbacks = RecreateLifecycleCallbacks(activity)
                                    application.registerActivityLifecycleCallbacks(callbacks)
                                    ActivityRecreateCompat.mainHandler.post(
                                        com.google.common.util.concurrent.NativeAdRequestTask(7, callbacks, currentActivity),
                                    )

                                    val shouldRecreate =
                                        Build.VERSION.SDK_INT == Build.VERSION_CODES.O ||
                                            Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1
                                    try {
                                        if (shouldRecreate) {
                                            // The relaunch method gets nine arguments. The !!
                                            // holds because, on these two levels, the condition
                                            // above already required the method to be non-null.
                                            method!!.invoke(currentObject, currentActivity, null, null, 0, false, null, null, false, false)
                                        } else {
                                            activity.recreate()
                                        }
                                    } finally {
                                        // This sits in finally, so the kind 8 task with the
                                        // application and callbacks is queued whether the relaunch
                                        // succeeds or throws.
                                        ActivityRecreateCompat.mainHandler.post(
                                            com.google.common.util.concurrent.NativeAdRequestTask(8, application, callbacks),
                                        )
                                    }
                                    // Returning here skips the fallback recreate, so the activity
                                    // is not recreated twice.
                                    return
                                }
                            }
                        } catch (e: Throwable) {
                            // Relaunching through reflection failed; fall back to a plain recreate below.
                        }
                    }
                    // This is reached when reflection is unavailable, a field is null, or the
                    // reflective path throws.
                    activity.recreate()
                }
            }
            7 -> {
                val view = target as SphericalGLSurfaceView
                val surface = view.K
                // O1(null) goes to each handler only while K is set.
                if (surface != null) {
                    for (handler in view.c) {
                        handler.c.O1(null)
                    }
                }
                val videoTexture = view.J
                if (videoTexture != null) {
                    videoTexture.release()
                }
                if (surface != null) {
                    surface.release()
                }
                // Both fields are cleared after release, so a second run finds them null and does
                // nothing.
                view.J = null
                view.K = null
            }
            9 -> {
                val pool = target as ConnectionPool
                // Each pass either evicts one connection and loops at once, sleeps and loops
                // again, or ends the loop.
                while (true) {
                    val now = System.nanoTime()
                    var evicted: PooledConnection? = null
                    val waitTime = synchronized(pool) {
                        var longestIdleNanos = Long.MIN_VALUE
                        var longestIdle: PooledConnection? = null
                        var idleCount = 0
                        var inUseCount = 0
                        for (connection in pool.connections) {
                            // A connection with allocations counts as in use and is left out of
                            // the idle search. Idle time is measured from idleAtNanos.
                            if (pool.allocationCount(connection, now) > 0) {
                                inUseCount++
                                continue
                            }
                            idleCount++
                            val idleNanos = now - connection.idleAtNanos
                            if (idleNanos > longestIdleNanos) {
                                longestIdleNanos = idleNanos
                                longestIdle = connection
                            }
                        }
                        val keepAlive = pool.keepAliveDurationNs
                        // For example, with a keep-alive of 5 minutes, a longest idle of 2 minutes
                        // and 3 idle connections under the limit, the wait is 3 minutes. If the
                        // keep-alive is exceeded or there are too many idle connections, the
                        // longest idle connection is evicted.
                        if (longestIdleNanos < keepAlive && idleCount <= pool.maxIdleConnections) {
                            if (idleCount > 0) {
                                keepAlive - longestIdleNanos
                            } else if (inUseCount > 0) {
                                keepAlive
                            } else {
                                // An empty pool clears cleanupRunning, and -1 ends the loop.
                                pool.cleanupRunning = false
                                -1L
                            }
                        } else {
                            // Evict the connection that has been idle the longest.
                            val connection = longestIdle!!
                            pool.connections.remove(connection)
                            evicted = connection
                            0L
                        }
                    }
                    // The socket is closed after the pool lock is released.
                    evicted?.let { NetUtils.closeQuietly(it.socket) }
                    if (waitTime == -1L) {
                        return
                    }
                    if (waitTime > 0) {
                        // The wait is split into milliseconds and leftover nanoseconds. For
                        // example, 2_500_000 ns becomes 2 ms plus 500_000 ns.
                        val millis = waitTime / 1_000_000L
                        val nanos = waitTime - millis * 1_000_000L
                        // The wait holds the pool's monitor, so a notify on the pool wakes the
                        // loop early for a new pass.
                        synchronized(pool) {
                            try {
                                (pool as java.lang.Object).wait(millis, nanos.toInt())
                            } catch (e: InterruptedException) {
                                // Interrupted: run the next cleanup pass right away.
                            }
                        }
                    }
                }
            }
            13 -> {
                val crashlytics = target as WorkerClient
                val report = crashlytics.worker as SerialWorker
                // The follow-up work is submitted through the client's worker, cast to
                // SerialWorker.
                report.submit(BooleanRunnable(crashlytics, 14))
            }
            14 -> {
                // The secondary reference is cleared first, even when nothing ends up written.
                val holder = target as StateHolder
                (holder.secondary as AtomicReference<Any?>).set(null)
                val keyData = synchronized(holder) {
                    val dataRef = holder.primary as AtomicMarkableReference<KeyValueStore>
                    // Only a marked store is copied. The copy is taken under the store's own lock,
                    // and the mark is then cleared so the same data is not written again.
                    if (dataRef.isMarked) {
                        val store = dataRef.reference
                        val snapshot = synchronized(store) {
                            Collections.unmodifiableMap(HashMap(store.entries))
                        }
                        dataRef.set(dataRef.reference, false)
                        snapshot
                    } else {
                        null
                    }
                }
                // The write happens outside the holder's lock. An unmarked store writes nothing.
                if (keyData != null) {
                    val sink = holder.sink as MetadataSink
                    (sink.writer as MetadataWriter).writeKeyData(sink.sessionId as String, keyData, holder.option)
                }
            }
            15 -> {
                (target as CarouselLayoutManager).c1()
            }
            16 -> {
                (target as androidx.activity.k_2).invalidateOptionsMenu()
            }
            17 -> {
                val holder = target as androidx.activity.j_2
                val pending = holder.x
                // The pending runnable runs at most once and is then cleared. A null does nothing.
                if (pending != null) {
                    pending.run()
                    holder.x = null
                }
            }
            18 -> {
                androidx.activity.l_2.a(target as androidx.activity.l_2)
            }
            20 -> {
                l0_2.b(4, target as ArrayList<*>)
            }
            21 -> {
                val operations = target as n_2
                // The verbose line is logged only when the FragmentManager tag allows it.
                if (Log.isLoggable("FragmentManager", Log.VERBOSE)) {
                    Log.v("FragmentManager", "Transition for all operations has completed")
                }
                // Each operation's x is cast to w0_2 and handed the whole n_2.
                for (operation in operations.c) {
                    ((operation as o_2).x as w0_2).c(operations)
                }
            }
            22 -> {
                val fragment = target as Fragment
                val childManager = fragment.u0
                childManager.I.l(fragment.G)
                fragment.G = null
            }
            23 -> {
                // An empty n passes silently. Any element makes this throw the error built by
                // IteratorErrors.unexpectedElement.
                val iterator = (target as a0_2).n.iterator()
                if (iterator.hasNext()) {
                    throw IteratorErrors.unexpectedElement(iterator)
                }
            }
            24 -> {
                val owner = target as P_2
                val resumedCount = owner.x
                val registry = owner.I
                // With x at 0, y is set and ON_PAUSE is sent. If c is also 0, the check below then
                // sends ON_STOP in the same run, so pause always comes first.
                if (resumedCount == 0) {
                    owner.y = true
                    registry.e(Lifecycle.Event.ON_PAUSE)
                }
                if (owner.c == 0 && owner.y) {
                    registry.e(Lifecycle.Event.ON_STOP)
                    owner.G = true
                }
            }
            25 -> {
                val holder = target as StateHolder
                (holder.primary as Context).unregisterReceiver(holder.secondary as a_2)
            }
            26 -> {
                val manager = target as a_2
                // Q1(3, false) is called only when c.c is true.
                if (manager.c.c) {
                    manager.a.c.Q1(3, false)
                }
            }
            27 -> {
                val player = target as B_2
                // A fresh session id is taken from the system audio manager. It is stored on the
                // notifier and then posted as a DispatchRunnable of kind 5 through the notifier's
                // handler.
                val audioSessionId = AudioCompat.getAudioManager(player.I).generateAudioSessionId()
                val notifier = player.j0
                notifier.audioSessionId = audioSessionId
                val task = DispatchRunnable(5, notifier, audioSessionId)
                (notifier.handler as HandlerWrapper).post(task)
            }
            28 -> {
                (target as e0_2).c()
            }
            else -> {
                val omni = target as f0_2
                try {
                    // Nothing runs when X is set.
                    if (!omni.d.X) {
                        omni.d.i()
                        omni.c += omni.d.Z
                        omni.d.P.a()
                        androidx.media3.transformer.N = false
                        // O advances through c and wraps to 0, and each wrap adds one to T. For
                        // example, with 3 entries and O at 2, O becomes 0 and T goes up by one.
                        if (++omni.d.O == omni.d.c.size) {
                            omni.d.O = 0
                            omni.d.T++
                        }
                        // The next entry's P is built on the current thread's looper, so this kind
                        // must run on a looper thread or the !! throws.
                        val path = omni.d.c[omni.d.O]
                        omni.d.P =
                            omni.d.x.l(
                                path,
                                Looper.myLooper()!!,
                                omni.d,
                                omni.d.y,
                            )
                        omni.d.P.start()
                    }
                } catch (e: RuntimeException) {
                    // A RuntimeException from this sequence is wrapped with code 1000 and handed
                    // to d.f instead of escaping run.
                    omni.d.f(
                        N.createForAssetLoader(e, 1000),
                    )
                }
            }
        }
    }
}
