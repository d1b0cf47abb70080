package app.dispatch

import android.app.job.JobParameters
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.SurfaceTexture
import android.graphics.Typeface
import android.media.ExifInterface
import android.media.MediaPlayer
import android.opengl.EGL14
import android.os.StrictMode
import android.util.Log
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.concurrent.futures.h
import androidx.fragment.app.s0_2
import androidx.media3.common.Z_2
import androidx.media3.common.b0_2
import androidx.media3.common.q0_2
import androidx.media3.exoplayer.f0_2
import androidx.media3.exoplayer.video.spherical.SphericalGLSurfaceView
import app.ads.FrameListener
import app.ads.PeriodId
import app.analytics.AnalyticsDispatcher
import app.audio.AudioPlayback
import app.audio.BufferingListener
import app.audio.CompletionListener
import app.audio.PreparedListener
import app.components.DelegateSet
import app.components.Holder
import app.concurrent.ResolvableTask
import app.concurrent.ThreadSettings
import app.constraints.ConstraintStateTracker
import app.decoder.DecoderTask
import app.decoder.FileType
import app.decoder.FileTypes
import app.decoder.GlFramebuffers
import app.decoder.VideoDecoder
import app.draw.TextureDrawer
import app.events.EventTask
import app.extractor.SeekIndex
import app.font.FontLoadCallback
import app.gl.GlProgram
import app.gl.TextureProgram
import app.image.BitmapDecoder
import app.inject.Delegate
import app.media.Consumer
import app.media.StateChecks
import app.playback.DeliveryException
import app.playback.ListenerEntry
import app.playback.ListenerEvent
import app.playback.QueuedMessage
import adapters.RecordHelper
import app.render.EntryProcessor
import app.render.ProcessEntry
import app.scheduling.WorkTimeLimiter
import app.session.FrameCallback
import app.session.RenderSession
import app.settings.SettingsStore
import app.video.ExoPlayerHolder
import app.video.VideoOutput
import app.video.VideoSizeListener
import app.videoevents.VideoEventForwarder
import app.work.DelegateHolder
import com.fenvaro.pinview.fragment.InputLayout
import com.faceunity.fu_ui.view.w0_2
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.android.exoplayer2.Format
import java.io.FileInputStream
import java.io.IOException
import java.nio.ByteBuffer
import java.util.Arrays
import java.util.Locale
import java.util.concurrent.Callable
import java.util.concurrent.CopyOnWriteArrayList

// Runs one of several posted tasks; kind selects the task, target and payload are its inputs.
class DispatchRunnable(
    val kind: Int,
    val target: Any?,
    val payload: Any?
) : Runnable {

    // caller is not kept.
    constructor(caller: Any?, kind: Int, target: Any?, payload: Any?) : this(kind, target, payload)

    override fun run() {
        when (kind) {
            0 -> {
                val holder = target as ViewTagHolder
                val views = payload as Array<*>
                // A tag id of -1 disables that step. The timestamp is System.nanoTime().
                if (holder.timestampTagId != -1) for (v in views) (v as View).setTag(holder.timestampTagId, System.nanoTime())
                if (holder.clearTagId != -1) for (v in views) (v as View).setTag(holder.clearTagId, null)
            }

            1 -> {
                (target as Consumer<Any?>).accept(payload)
            }

            2 -> {
                (target as FrameListener).applySeekIndex(payload as SeekIndex)
            }

            3 -> {
                ((target as DelegateHolder).delegate as VideoOutput).sizeListener.onVideoSizeChanged(payload as q0_2)
            }

            4 -> {
                (target as VideoSizeListener).onVideoSizeChanged((payload as q0_2))
            }

            5 -> {
                val dispatcher = target as ExoPlayerHolder
                val player = dispatcher.listener.c
                val videoSize = payload as q0_2
                player.J0 = videoSize
                player.Q.g(25, androidx.media3.exoplayer.x_2(videoSize))
            }

            6 -> {
                val dispatcher = target as ExoPlayerHolder
                val counters = payload as androidx.media3.exoplayer.f
                // Entering the counters' monitor makes their latest writes visible before they are
                // sent.
                synchronized(counters) {}
                val collector: AnalyticsDispatcher = dispatcher.listener.c.W
                val eventTime = collector.eventTimeFor(collector.periodTracker.playingPeriod as PeriodId)
                collector.sendEvent(eventTime, 1020, EventTask(eventTime, counters, 4))
            }

            7 -> {
                with(target as SphericalGLSurfaceView) {
                    val oldSurfaceTexture = J
                    val oldSurface = K

                    val newSurfaceTexture = payload as SurfaceTexture
                    val newSurface = Surface(newSurfaceTexture)
                    J = newSurfaceTexture
                    K = newSurface

                    // The copy-on-write list is iterated as a snapshot. Listeners added or removed
                    // during the loop do not affect it.
                    for (sphericalSurfaceViewListener in c as CopyOnWriteArrayList<androidx.media3.exoplayer.y_2>) sphericalSurfaceViewListener.c.O1(
                        newSurface
                    )

                    // The old texture and surface are released only after every listener has moved
                    // to the new surface, so none is left holding a released one.
                    oldSurfaceTexture?.release()
                    oldSurface?.release()
                }
            }

            8 -> {
                (target as FontLoadCallback).onFontLoaded(payload as Typeface)
            }

            9 -> {
                EntryProcessor.process(payload as ProcessEntry)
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

                // A holder accepts one delegate, and a second provide throws.
                if (holder.delegate !== Holder.UNINITIALIZED) {
                    throw IllegalStateException("provide() can be called only once.")
                }

                // The pending handler is swapped out under the lock, then notified outside it.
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

                synchronized(delegateSet) {
                    // While values is null, delegates are queued. Afterwards each is resolved
                    // immediately via get().
                    if (delegateSet.values == null) {
                        delegateSet.pending.add(delegate)
                    } else {
                        delegateSet.values.add(delegate.get())
                    }
                }
            }

            14 -> {
                val layout = target as InputLayout
                val view: TextView = layout.inputEdit
                val text = payload as String

                view.setText(text)
                // Puts the caret after the new text.
                layout.inputEdit.setSelection(text.length)
            }

            15 -> {
                val handler: ThreadSettings = target as ThreadSettings
                // Priority and policy are set on the current thread first, so the payload runs
                // under them.
                android.os.Process.setThreadPriority(handler.priority)
                handler.threadPolicy?.let(StrictMode::setThreadPolicy)
                (payload as Runnable).run()
            }

            16 -> {
                val callable: Callable<Any?> = target as Callable<Any?>
                val resolver: h<Any?> = (payload as RecordHelper).value as ResolvableTask<Any?>
                // The result or the Exception resolves the task. Errors are not caught.
                try {
                    resolver.j(callable.call())
                } catch (th: Exception) {
                    resolver.k(th)
                }
            }

            17 -> {
                ((target as WorkTimeLimiter).launcher as DelegateHolder).stopWork(payload as androidx.work.impl.i_2, 3)
            }

            18 -> {
                val path = payload as String
                val player = target as AudioPlayback
                player.requested = true

                // 0: not found, 1: app asset, 2: file on disk
                var sourceType = 2
                var assetSource = 0
                var resolved = false

                try {
                    val inputStream = (player.context as Context).assets.open(path)
                    assetSource = 1
                    try {
                        inputStream.close()
                        sourceType = 1
                        resolved = true
                    } catch (e: IOException) {
                    }
                } catch (e2: IOException) {
                }

                if (!resolved) {
                    try {
                        val fileInputStream = FileInputStream(path)
                        try {
                            fileInputStream.close()
                        } catch (e3: IOException) {
                        }
                    } catch (e4: IOException) {
                        // If the asset failed and the file cannot be opened, the outcome falls
                        // back to the asset result. That is 1 if the asset opened but failed to
                        // close, and 0 (nothing played) otherwise. A file that opens keeps type 2.
                        sourceType = assetSource
                    }
                }

                if (sourceType != 0) {
                    val currentPlayer = player.mediaPlayer as MediaPlayer?

                    if (currentPlayer == null) {
                        val musicPlayer = MediaPlayer()
                        player.mediaPlayer = musicPlayer

                        // 3 is AudioManager.STREAM_MUSIC.
                        musicPlayer.setAudioStreamType(3)
                        (player.mediaPlayer as MediaPlayer).setOnBufferingUpdateListener(BufferingListener())
                        (player.mediaPlayer as MediaPlayer).setOnPreparedListener(PreparedListener(player, 0))
                        (player.mediaPlayer as MediaPlayer).setOnCompletionListener(CompletionListener(player, 0))
                    } else {
                        currentPlayer.stop()
                        (player.mediaPlayer as MediaPlayer).seekTo(0)
                    }

                    try {
                        if (sourceType == 1) {
                            val openFd = (player.context as Context).assets.openFd(path)
                            (player.mediaPlayer as MediaPlayer).setDataSource(
                                openFd.fileDescriptor,
                                openFd.startOffset,
                                openFd.length
                            )
                            // MediaPlayer permits closing the descriptor once setDataSource
                            // returns.
                            openFd.close()
                        } else {
                            (player.mediaPlayer as MediaPlayer).setDataSource(path)
                        }
                        (player.mediaPlayer as MediaPlayer).prepareAsync()
                    } catch (e5: Exception) {
                        // Preparation failures are only logged, and no playback starts.
                        e5.printStackTrace()
                    }
                }
            }

            19 -> {
                for (preferenceKey in (target as List<androidx.work.impl.constraints.controllers.b_2>)) {
                    preferenceKey.a((payload as ConstraintStateTracker).currentState)
                }
            }

            20 -> {
                val holder = target as androidx.work.impl.model.w_2
                val path = payload as String?

                if (path == null) {
                    val videoDecoder: VideoDecoder? = holder.x as VideoDecoder?
                    if (videoDecoder != null) {
                        videoDecoder.stop()
                        return
                    }
                    return
                }

                val imageDot = path.lastIndexOf(".")
                val imageType: FileType? = if (imageDot < 0) {
                    null
                } else {
                    FileTypes.EXTENSIONS.get(path.substring(imageDot + 1).uppercase(Locale.getDefault())) as FileType?
                }

                // Extensions with codes 31–35 take the still-image path. Codes 21–26 take the
                // video path below. Other extensions, or a path with no dot, do nothing.
                if (imageType != null && imageType.code >= 31 && imageType.code <= 35) {
                    val bitmap = BitmapDecoder.decode(path, 1080, 1920)
                    if (bitmap == null) {
                        Log.e("VideoPlayHelper", "\u56fe\u7247\u52a0\u8f7d\u5f02\u5e38\u3002")
                        return
                    }

                    // A missing tag yields -1, and a read failure yields 0. Both map to no
                    // rotation.
                    val orientation = try {
                        ExifInterface(path).getAttributeInt("Orientation", -1)
                    } catch (e: IOException) {
                        e.printStackTrace()
                        0
                    }

                    // EXIF orientations 3, 6 and 8 map to 180, 90 and 270 degrees. Every other
                    // value, including mirrored ones, is treated as 0.
                    val rotation = when (orientation) {
                        3 -> 180
                        6 -> 90
                        8 -> 270
                        else -> 0
                    }

                    val matrix = Matrix()
                    matrix.setRotate(rotation.toFloat())
                    val rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, false)
                    // createBitmap can return the source itself for an identity matrix, so the
                    // source is recycled only when a new bitmap was made.
                    if (rotated != bitmap) {
                        bitmap.recycle()
                    }

                    // byteCount covers every row. For example, ARGB_8888 at 1080×1920 is 8,294,400
                    // bytes.
                    val pixels = ByteArray(rotated.byteCount)
                    rotated.copyPixelsToBuffer(ByteBuffer.wrap(pixels))
                    rotated.recycle()

                    val frameCallback = holder.y as FrameCallback?
                    frameCallback?.onFrame(pixels, rotated.width, rotated.height)
                    return
                }

                val videoDot = path.lastIndexOf(".")
                val videoType: FileType? = if (videoDot >= 0) {
                    FileTypes.EXTENSIONS.get(path.substring(videoDot + 1).uppercase(Locale.getDefault())) as FileType?
                } else {
                    null
                }

                // Decoding is stopped before the new path is set, and the start task is posted to
                // the decoder's own handler.
                if (videoType != null && videoType.code >= 21 && videoType.code <= 26) {
                    (holder.x as VideoDecoder).stop()

                    val videoDecoder = holder.x as VideoDecoder
                    Log.d("KIT_VideoDecoder", "start: ")
                    videoDecoder.path = path
                    videoDecoder.handler.post(DecoderTask(videoDecoder, 1))
                }
            }

            21 -> {
                val helper = target as RecordHelper
                val shapeCallback = payload as GlProgram
                val gLResource = shapeCallback as TextureProgram

                // Takes the context current on the calling thread, so the texture output attaches
                // to it.
                val eglContext = EGL14.eglGetCurrentContext()

                // One texture and one framebuffer are created at the program's width and height.
                gLResource.textureIds = IntArray(1)
                gLResource.framebufferIds = IntArray(1)

                GlFramebuffers.create(
                    gLResource.width,
                    gLResource.height,
                    gLResource.textureIds,
                    gLResource.framebufferIds
                )

                gLResource.drawer = TextureDrawer(0)

                gLResource.textureOutput?.attach(
                    eglContext,
                    gLResource.outputTarget,
                    gLResource.textureIds[0]
                )

                // The program is published under the session lock.
                val session = synchronized((helper.value as RenderSession).lock) {
                    val current = helper.value as RenderSession
                    current.program = gLResource
                    current
                }

                val eventLogger = session.eventLogger
                (eventLogger.x as w0_2).a1 = true
                val fragment = eventLogger.x as w0_2
                val renderer = fragment.W0
                if (renderer != null) {
                    val undrawListener = fragment.u1
                    if (renderer.y0) {
                        if (renderer.n0 != renderer.k0) {
                            renderer.n0 = renderer.l0
                        }
                        renderer.r0 = undrawListener
                        renderer.t0?.post(com.faceunity.core.renderer.f(renderer, 2))
                    }
                }
            }

            22 -> {
                val jobParameters = payload as JobParameters
                val jobInfoSchedulerService = target as JobInfoSchedulerService
                // false means the job is not rescheduled.
                jobInfoSchedulerService.jobFinished(jobParameters, false)
            }

            23 -> {
                (target as SettingsStore).put(payload as String, false)
            }

            24 -> {
                val eventHandlers = target as CopyOnWriteArrayList<ListenerEntry>
                val hookManager = payload as ListenerEvent
                // The list is iterated as a snapshot, so listeners changed during dispatch are
                // unaffected.
                for (entry in eventHandlers) {
                    hookManager.dispatchTo(entry.listener)
                }
            }

            25 -> {
                deliverMessage()
            }

            26 -> {
                val handlerPayload = payload as Runnable
                val handlerTarget = target as androidx.appcompat.app.o_2

                // a() runs even when the payload throws.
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

                player.m0 -= update.b
                val pendingAcks = player.m0
                if (update.e) {
                    player.n0 = update.c
                    player.o0_3 = true
                }

                if (pendingAcks == 0) {
                    val playbackInfo = update.f as androidx.media3.exoplayer.b0_2
                    val timeline: b0_2 = playbackInfo.a

                    if (!player.L0.a.p() && timeline.p()) {
                        player.M0 = -1
                        player.N0 = 0L
                    }

                    if (!timeline.p()) {
                        val timelines = Arrays.asList(*(timeline as f0_2).h)
                        StateChecks.checkState(timelines.size == player.T.size)
                        for (index in timelines.indices) {
                            (player.T[index] as androidx.media3.exoplayer.A_2).b = timelines[index] as b0_2
                        }
                    }

                    var positionDiscontinuity = true
                    var discontinuityPositionUs = -9223372036854775807L
                    if (player.o0_3) {
                        if (playbackInfo.b == player.L0.b && playbackInfo.d == player.L0.s) {
                            positionDiscontinuity = false
                        }
                        if (positionDiscontinuity) {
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

                    player.o0_3 = false
                    player.R1(playbackInfo, 1, positionDiscontinuity, player.n0, discontinuityPositionUs, -1, false)
                }
            }
        }
    }

    private fun deliverMessage() {
        val message = payload as QueuedMessage

        try {
            // Entering the message's monitor makes writes made under that lock visible before the
            // message is read.
            synchronized(message) {}
            try {
                message.target.handleMessage(message.type, message.payload)
            } finally {
                // Marked processed even if the handler throws, so waiters on the message are
                // released.
                message.markAsProcessed(true)
            }
        } catch (e: DeliveryException) {
            Log.e(
                "ExoPlayerImplInternal",
                "Unexpected error delivering message on external thread.",
                e
            )
            // After logging, the delivery failure is rethrown unchecked to the thread running this
            // task.
            throw RuntimeException(e)
        }
    }
}
