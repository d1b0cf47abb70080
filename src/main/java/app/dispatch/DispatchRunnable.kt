/*
 * Runs one of several unrelated jobs, chosen by an integer kind, with target and payload cast to
 * the types that branch needs. The jobs include tagging views, forwarding values to listeners,
 * loading a music file into a MediaPlayer, routing an image or video path to a frame callback or
 * decoder, attaching GL output for recording, and delivering a queued player message. Each branch
 * uses only its own target and payload, and the runnable keeps no state between runs.
 */
package app.dispatch

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.media.ExifInterface
import android.media.MediaPlayer
import android.opengl.EGL14
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.media3.common.VideoSize as q0_2
import app.ads.FrameListener
import musicfilter.MusicFilter
import app.audio.BufferingListener
import app.audio.CompletionListener
import app.audio.PreparedListener
import app.decoder.DecoderTask
import app.decoder.FileType
import app.decoder.FileTypes
import app.decoder.GlFramebuffers
import app.decoder.VideoDecoder
import app.draw.TextureDrawer
import app.extractor.SeekIndex
import app.gl.GlProgram
import app.gl.TextureProgram
import app.image.BitmapDecoder
import app.media.Consumer
import app.playback.DeliveryException
import app.playback.QueuedMessage
import adapters.RecordHelper
import app.render.EntryProcessor
import app.render.ProcessEntry
import app.session.FrameCallback
import app.session.RenderSession
import app.settings.SettingsStore
import app.video.ExoPlayerHolder
import app.video.VideoSizeListener
import com.fenvaro.pinview.fragment.InputLayout
import com.faceunity.fu_ui.view.CaptureFragment
import java.io.FileInputStream
import java.io.IOException
import java.nio.ByteBuffer
import java.util.Locale

// Runs one of several posted tasks; kind selects the task, target and payload are its inputs.
class DispatchRunnable(
    val kind: Int,
    val target: Any?,
    val payload: Any?
) : Runnable {

    // caller is not kept.
    constructor(caller: Any?, kind: Int, target: Any?, payload: Any?) : this(kind, target, payload)

    /**
     * Kinds with no branch, such as 3 or 6, return without doing anything. Every branch casts
     * target and payload unchecked, so pairing a kind with the wrong objects fails with
     * ClassCastException at the first cast.
     */
    override fun run() {
        when (kind) {
            0 -> {
                val holder = target as ViewTagHolder
                val views = payload as Array<*>
                // A tag id of -1 turns that step off. The timestamp pass runs before the clearing
                // pass, so if both ids are the same the tag ends up null.
                if (holder.timestampTagId != -1) for (v in views) (v as View).setTag(holder.timestampTagId, System.nanoTime())
                if (holder.clearTagId != -1) for (v in views) (v as View).setTag(holder.clearTagId, null)
            }

            // The payload is forwarded as is, null included.
            1 -> {
                (target as Consumer<Any?>).accept(payload)
            }

            2 -> {
                (target as FrameListener).applySeekIndex(payload as SeekIndex)
            }

            4 -> {
                (target as VideoSizeListener).onVideoSizeChanged((payload as q0_2))
            }

            5 -> {
                val dispatcher = target as ExoPlayerHolder
                val player = dispatcher.listener.c
                val videoSize = payload as q0_2
                // The size is stored on the player before the event is sent, so code that reacts
                // to onVideoSizeChanged and reads J0 sees the new value.
                player.J0 = videoSize
                player.Q.sendEvent(25) { it.onVideoSizeChanged(videoSize) }
            }

            9 -> {
                EntryProcessor.process(payload as ProcessEntry)
            }

            14 -> {
                val layout = target as InputLayout
                val view: TextView = layout.inputEdit
                val text = payload as String

                view.setText(text)
                // Moving the selection to text.length puts the cursor after the last character,
                // for example offset 4 for "1234". It runs after setText so the offset falls
                // within the new text.
                layout.inputEdit.setSelection(text.length)
            }

            18 -> {
                val path = payload as String
                val player = target as MusicFilter
                // requested is set before the path is checked, so it stays true even when the path
                // resolves nowhere.
                player.requested = true

                // 0: not found, 1: app asset, 2: file on disk
                var sourceType = 2
                var assetSource = 0
                var resolved = false

                // An asset that opens and closes gives 1. Otherwise a file that FileInputStream
                // can open keeps the initial 2. If the file fails to open, sourceType falls back
                // to assetSource, which is 1 when the asset opened but its close threw and 0
                // otherwise. For a path found only on disk, the asset open throws, assetSource
                // stays 0, the file opens, and the result is 2.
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
                        sourceType = assetSource
                    }
                }

                // A path found nowhere (0) leaves any existing player untouched.
                if (sourceType != 0) {
                    val currentPlayer = player.mediaPlayer as MediaPlayer?

                    if (currentPlayer == null) {
                        // The player is created once and kept on the filter. Listeners are
                        // attached only at creation, so later requests reuse them.
                        val musicPlayer = MediaPlayer()
                        player.mediaPlayer = musicPlayer

                        musicPlayer.setAudioStreamType(3)
                        (player.mediaPlayer as MediaPlayer).setOnBufferingUpdateListener(BufferingListener())
                        (player.mediaPlayer as MediaPlayer).setOnPreparedListener(PreparedListener(player, 0))
                        (player.mediaPlayer as MediaPlayer).setOnCompletionListener(CompletionListener(player, 0))
                    } else {
                        // stop and reset return an existing player to its idle state so that a new
                        // data source can be set.
                        currentPlayer.stop()
                        (player.mediaPlayer as MediaPlayer).reset()
                    }

                    // prepareAsync returns at once, and the PreparedListener attached at creation
                    // is called when preparation finishes.
                    try {
                        if (sourceType == 1) {
                            // An asset is played through its file descriptor with its start offset
                            // and length. The descriptor is closed once setDataSource has
                            // returned.
                            val openFd = (player.context as Context).assets.openFd(path)
                            try {
                                (player.mediaPlayer as MediaPlayer).setDataSource(
                                    openFd.fileDescriptor,
                                    openFd.startOffset,
                                    openFd.length
                                )
                            } finally {
                                openFd.close()
                            }
                        } else {
                            (player.mediaPlayer as MediaPlayer).setDataSource(path)
                        }
                        (player.mediaPlayer as MediaPlayer).prepareAsync()
                    } catch (e5: Exception) {
                        e5.printStackTrace()
                    }
                }
            }

            20 -> {
                val holder = target as androidx.work.impl.model.w_2
                val path = payload as String?

                if (path == null) {
                    // A null path is a stop request: the decoder held in x is stopped if present,
                    // and nothing else happens.
                    val videoDecoder: VideoDecoder? = holder.x as VideoDecoder?
                    if (videoDecoder != null) {
                        videoDecoder.stop()
                        return
                    }
                    return
                }

                // The extension after the last dot is upper-cased with the default locale and
                // looked up in FileTypes.EXTENSIONS, so "/sdcard/clip.mp4" gives the key "MP4". A
                // path with no dot, or an extension missing from the map, yields null and skips
                // this branch.
                val imageDot = path.lastIndexOf(".")
                val imageType: FileType? = if (imageDot < 0) {
                    null
                } else {
                    FileTypes.EXTENSIONS.get(path.substring(imageDot + 1).uppercase(Locale.getDefault())) as FileType?
                }

                // Type codes 31 to 35 take this image path and codes 21 to 26 take the video path
                // below. Any other code does nothing.
                if (imageType != null && imageType.code >= 31 && imageType.code <= 35) {
                    // The decode is requested with bounds of 1080 by 1920.
                    val bitmap = BitmapDecoder.decode(path, 1080, 1920)
                    if (bitmap == null) {
                        Log.e("VideoPlayHelper", "\u56fe\u7247\u52a0\u8f7d\u5f02\u5e38\u3002")
                        return
                    }

                    // A missing orientation tag gives -1 and a read failure gives 0. Both fall to
                    // the else case below, so the image is left unrotated.
                    val orientation = try {
                        ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, -1)
                    } catch (e: IOException) {
                        e.printStackTrace()
                        0
                    }

                    // Only the three plain rotation orientations turn the image. Mirrored
                    // orientations also map to 0.
                    val rotation = when (orientation) {
                        ExifInterface.ORIENTATION_ROTATE_180 -> 180
                        ExifInterface.ORIENTATION_ROTATE_90 -> 90
                        ExifInterface.ORIENTATION_ROTATE_270 -> 270
                        else -> 0
                    }

                    val matrix = Matrix()
                    matrix.setRotate(rotation.toFloat())
                    // For 90 or 270 degrees the width and height swap, so 1080x1920 becomes
                    // 1920x1080. With no rotation, createBitmap can return the source itself, so
                    // the source is recycled only when a different bitmap comes back.
                    val rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, false)
                    if (rotated != bitmap) {
                        bitmap.recycle()
                    }

                    // byteCount covers every pixel row, so the array holds the whole image in the
                    // bitmap's own pixel format.
                    val pixels = ByteArray(rotated.byteCount)
                    rotated.copyPixelsToBuffer(ByteBuffer.wrap(pixels))
                    rotated.recycle()

                    // The callback is optional. With none set, the copied pixels are dropped.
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

                // Current decoding is stopped before the new path is set. The start itself is
                // posted as a DecoderTask to the decoder's handler and does not run on this
                // thread.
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

                // This branch must run on a thread with a current EGL context, because that
                // context is captured here and handed to textureOutput.
                val eglContext = EGL14.eglGetCurrentContext()

                // Fresh one-slot arrays replace any earlier ids and are passed to
                // GlFramebuffers.create with the program's size. textureIds[0] is read afterwards
                // for attach, so create must come first.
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

                // The program is stored while the session's lock is held, and the same session
                // object is returned for the steps that follow.
                val session = synchronized((helper.value as RenderSession).lock) {
                    val current = helper.value as RenderSession
                    current.program = gLResource
                    current
                }

                val eventLogger = session.eventLogger
                (eventLogger.x as CaptureFragment).isRecording = true
                // The capture fragment is flagged as recording before its renderer is touched.
                val fragment = eventLogger.x as CaptureFragment
                val renderer = fragment.videoRenderer
                if (renderer != null) {
                    val undrawListener = fragment.mediaPicker
                    // Only a renderer that is already playing gets the listener and the posted
                    // RendererAction. If playerHandler is null, the listener is still set but no
                    // action is posted.
                    if (renderer.playing) {
                        if (renderer.n0 != renderer.k0) {
                            renderer.n0 = renderer.l0
                        }
                        renderer.playerListener = undrawListener
                        renderer.playerHandler?.post(com.faceunity.core.renderer.RendererAction(renderer, 2))
                    }
                }
            }

            // Stores false under the payload string as the key.
            23 -> {
                (target as SettingsStore).put(payload as String, false)
            }

            25 -> {
                deliverMessage()
            }
        }
    }

    private fun deliverMessage() {
        val message = payload as QueuedMessage

        try {
            // The empty synchronized block waits until no other thread holds the message's monitor
            // before handling begins.
            synchronized(message) {}
            try {
                message.target.handleMessage(message.type, message.payload)
            } finally {
                // The message is marked processed even when handleMessage throws.
                message.markAsProcessed(true)
            }
        } catch (e: DeliveryException) {
            Log.e(
                "ExoPlayerImplInternal",
                "Unexpected error delivering message on external thread.",
                e
            )
            // Only DeliveryException is logged and rethrown wrapped in a RuntimeException. Any
            // other exception passes through unchanged after the finally block has run.
            throw RuntimeException(e)
        }
    }
}
