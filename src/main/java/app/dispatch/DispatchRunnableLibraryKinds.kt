/*
 * Runs one library callback, chosen by kind, casting target and payload to the types that kind
 * expects. The callbacks forward video-size, first-frame and format events, swap a spherical
 * view's surface, hand a delegate to a holder or delegate set, run a runnable under thread
 * settings, resolve a task from a callable, stop or finish work, and apply a queued playback-info
 * update. Each branch reads only its own pair, so a kind paired with the wrong target fails at its
 * first cast. Any kind without its own branch, such as 1, 2 or 9, falls into the playback-info
 * branch.
 */
package app.dispatch

import android.app.job.JobParameters
import android.graphics.Rect
import android.graphics.SurfaceTexture
import android.graphics.Typeface
import android.os.StrictMode
import android.view.Surface
import android.view.ViewGroup
import androidx.concurrent.futures.h
import androidx.fragment.app.s0_2
import androidx.media3.common.Z_2
import androidx.media3.common.b0_2
import androidx.media3.exoplayer.f0_2
import androidx.media3.exoplayer.video.spherical.SphericalGLSurfaceView
import app.ads.PeriodId
import app.analytics.AnalyticsDispatcher
import app.components.DelegateSet
import app.components.Holder
import app.concurrent.ResolvableTask
import app.concurrent.ThreadSettings
import app.constraints.ConstraintStateTracker
import app.events.EventTask
import app.font.FontLoadCallback
import app.inject.Delegate
import app.media.StateChecks
import app.playback.ListenerEntry
import app.playback.ListenerEvent
import app.scheduling.WorkTimeLimiter
import app.video.VideoOutput
import app.videoevents.VideoEventForwarder
import app.work.DelegateHolder
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.android.exoplayer2.Format
import java.util.Arrays
import java.util.concurrent.Callable
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The library copies that the minifier merged into DispatchRunnable: media3's ExoPlayer,
 * video-size, spherical view and renderer events, firebase-components' providers and thread
 * factory, concurrent-futures, WorkManager's time limiter and constraint controllers,
 * datatransport's job service, ResourcesCompat's font callback, AppCompat's serial executor and the
 * fragment library's transition and effects helpers.
 * Nothing in the tree constructs DispatchRunnable with these kinds; they read the library's private
 * or internal members, so this file stays out of the build.
 * Their lines stand as in the first commit, inside the members and branches that dispatch them; the
 * kinds that the program uses stay in DispatchRunnable.
 */
class DispatchRunnableLibraryKinds(
    val kind: Int,
    val target: Any?,
    val payload: Any?
) : Runnable {

    override fun run() {
        when (kind) {

            3 -> {
                ((target as DelegateHolder).delegate as VideoOutput).sizeListener.onVideoSizeChanged(payload as q0_2)
            }

            6 -> {
                val dispatcher = target as ExoPlayerHolder
                val counters = payload as androidx.media3.exoplayer.f
                // The empty block takes and drops the counters' monitor, so run waits for any
                // thread that holds it and then sees what that thread wrote under it before the
                // event is sent.
                synchronized(counters) {}
                val collector: AnalyticsDispatcher = dispatcher.listener.c.W
                // The event time is taken for the period the tracker reports as playing, and it is
                // sent under code 1020.
                val eventTime = collector.eventTimeFor(collector.periodTracker.playingPeriod as PeriodId)
                collector.sendEvent(eventTime, 1020, EventTask(eventTime, counters, 4))
            }

            7 -> {
                with(target as SphericalGLSurfaceView) {
                    val oldSurfaceTexture = J
                    val oldSurface = K

                    val newSurfaceTexture = payload as SurfaceTexture
                    // The new texture and its Surface are stored on the view before any entry is
                    // told, and the old pair is released only after every entry has the new
                    // Surface.
                    val newSurface = Surface(newSurfaceTexture)
                    J = newSurfaceTexture
                    K = newSurface

                    // Each entry of the view's list is handed the same new Surface, in list order.
                    for (sphericalSurfaceViewListener in c as CopyOnWriteArrayList<androidx.media3.exoplayer.y_2>) sphericalSurfaceViewListener.c.O1(
                        newSurface
                    )

                    // Either old value may be null on the first swap, hence the safe calls.
                    oldSurfaceTexture?.release()
                    oldSurface?.release()
                }
            }

            8 -> {
                (target as FontLoadCallback).onFontLoaded(payload as Typeface)
            }

            10 -> {
                (target as VideoEventForwarder).listener.onRenderedFirstFrame((payload as Surface))
            }

            11 -> {
                (target as VideoEventForwarder).listener.onInputFormatChanged((payload as Format))
            }

            12 -> {
                val holder = target as Holder<Any?>
                val delegate = payload as Delegate<Any?>

                // A second provide for the same holder throws before anything is swapped, so the
                // first delegate stays in place.
                if (holder.delegate !== Holder.UNINITIALIZED) {
                    throw IllegalStateException("provide() can be called only once.")
                }

                // The pending handler is taken and cleared, and the delegate stored, under the
                // holder's monitor; the handler is then called outside it, so its callback never
                // runs with that monitor held.
                val handler = synchronized(holder) {
                    val pendingHandler = holder.handler
                    holder.handler = null
                    holder.delegate = delegate
                    pendingHandler
                }

                handler.onDelegateReady(delegate)
            }

            13 -> {
                val delegateSet = target as DelegateSet<Any?>
                val delegate = payload as Delegate<Any?>

                // While values is still null the delegate only waits in pending; once values
                // exists the delegate's value is read at once and added. Both the check and the
                // add happen under the set's monitor.
                synchronized(delegateSet) {
                    if (delegateSet.values == null) {
                        delegateSet.pending.add(delegate)
                    } else {
                        delegateSet.values.add(delegate.get())
                    }
                }
            }

            15 -> {
                val handler: ThreadSettings = target as ThreadSettings
                // Both settings apply to the calling thread and stay on it after the payload
                // returns; a null thread policy leaves the current one as it is.
                android.os.Process.setThreadPriority(handler.priority)
                handler.threadPolicy?.let(StrictMode::setThreadPolicy)
                (payload as Runnable).run()
            }

            16 -> {
                val callable: Callable<Any?> = target as Callable<Any?>
                val resolver: h<Any?> = (payload as RecordHelper).value as ResolvableTask<Any?>
                // An Exception from call goes to the resolver instead of leaving run; an Error
                // still propagates.
                try {
                    resolver.j(callable.call())
                } catch (th: Exception) {
                    resolver.k(th)
                }
            }

            17 -> {
                ((target as WorkTimeLimiter).launcher as DelegateHolder).stopWork(payload as androidx.work.impl.i_2, 3)
            }

            19 -> {
                // Each controller in the list gets the tracker's current state, read once for each
                // controller.
                for (preferenceKey in (target as List<androidx.work.impl.constraints.controllers.b_2>)) {
                    preferenceKey.a((payload as ConstraintStateTracker).currentState)
                }
            }

            22 -> {
                val jobParameters = payload as JobParameters
                val jobInfoSchedulerService = target as JobInfoSchedulerService
                // Passing false to jobFinished tells the scheduler not to reschedule this job.
                jobInfoSchedulerService.jobFinished(jobParameters, false)
            }

            24 -> {
                val eventHandlers = target as CopyOnWriteArrayList<ListenerEntry>
                val hookManager = payload as ListenerEvent
                // Iterating a CopyOnWriteArrayList walks a snapshot, so listeners added or removed
                // during dispatch do not disturb this pass.
                for (entry in eventHandlers) {
                    hookManager.dispatchTo(entry.listener)
                }
            }


            26 -> {
                val handlerPayload = payload as Runnable
                val handlerTarget = target as androidx.appcompat.app.o_2

                // The finally makes sure handlerTarget.a() runs even when the payload throws.
                try {
                    handlerPayload.run()
                } finally {
                    handlerTarget.a()
                }
            }

            27 -> {
                val result: Rect = payload as Rect
                val targetView: View = target as View

                s0_2.j(result, targetView)
            }

            28 -> {
                val effectController = target as androidx.fragment.app.n_2
                val container = payload as ViewGroup

                // Entries whose effect has no view in k0 are skipped; each other entry applies its
                // state to that view within the container.
                for (entry in effectController.c) {
                    val effect = (entry as androidx.fragment.app.o_2).x as androidx.fragment.app.w0_2
                    val nearestView: View? = effect.c.k0
                    if (nearestView != null) effect.a.applyState(nearestView, container)
                }
            }

            else -> {
                // Applies a queued playback-info update once every pending operation is acknowledged.
                val player = target as androidx.media3.exoplayer.B_2
                val update = payload as androidx.media3.exoplayer.F_2

                // Worked example: with m0 at 3, an update whose b is 2 leaves 1 and nothing is
                // applied; a later update whose b is 1 brings m0 to 0 and that update is applied.
                player.m0 -= update.b
                val pendingAcks = player.m0
                // The n0 value and the o0_3 flag outlive this update, so a discontinuity raised by
                // an earlier update that had to wait for acknowledgements is still reported when a
                // later one is applied.
                if (update.e) {
                    player.n0 = update.c
                    player.o0_3 = true
                }

                if (pendingAcks == 0) {
                    val playbackInfo = update.f as androidx.media3.exoplayer.b0_2
                    val timeline: b0_2 = playbackInfo.a

                    // M0 and N0 are reset to -1 and 0 only when the current info's timeline
                    // answers p() false and the new timeline answers p() true.
                    if (!player.L0.a.p() && timeline.p()) {
                        player.M0 = -1
                        player.N0 = 0L
                    }

                    if (!timeline.p()) {
                        val timelines = Arrays.asList(*(timeline as f0_2).h)
                        // The new timeline must split into exactly one part per entry of T;
                        // otherwise checkState fails. Each entry then takes the part at its own
                        // index.
                        StateChecks.checkState(timelines.size == player.T.size)
                        for (index in timelines.indices) {
                            (player.T[index] as androidx.media3.exoplayer.A_2).b = timelines[index] as b0_2
                        }
                    }

                    var positionDiscontinuity = true
                    var discontinuityPositionUs = -9223372036854775807L
                    if (player.o0_3) {
                        // There is no discontinuity when the new info's b and d equal the current
                        // info's b and s.
                        if (playbackInfo.b == player.L0.b && playbackInfo.d == player.L0.s) {
                            positionDiscontinuity = false
                        }
                        if (positionDiscontinuity) {
                            // Worked example: a position d of 5,000,000 and a period e of
                            // 1,000,000 give 6,000,000. For an ad, or a timeline whose p() is
                            // true, d is used unchanged.
                            if (!timeline.p() && !playbackInfo.b.isAd()) {
                                val periodId: PeriodId = playbackInfo.b
                                val positionUs = playbackInfo.d
                                val period: Z_2 = player.S
                                timeline.g(periodId.uid, period)
                                discontinuityPositionUs = positionUs + period.e
                            } else {
                                discontinuityPositionUs = playbackInfo.d
                            }
                        }
                    } else {
                        positionDiscontinuity = false
                    }

                    // The flag is cleared before the update is applied, so the next batch of
                    // updates starts without a pending discontinuity.
                    player.o0_3 = false
                    player.R1(playbackInfo, 1, positionDiscontinuity, player.n0, discontinuityPositionUs, -1, false)
                }
            }
        }
    }

}
