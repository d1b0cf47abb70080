/*
 * Runs one of several small UI, playback and rendering tasks, picked by kind, on target. Each
 * branch casts target to the type its kind expects, so a mismatched pair throws ClassCastException
 * when run. A kind with no branch does nothing. The secondary constructor pairs an EditorSession
 * with kind 10.
 */
package app.input

import android.content.Context
import android.opengl.GLES20
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.AppCompatTextView
import app.common.Options
import app.camera.render.CameraRenderer
import app.dispatch.BooleanRunnable
import app.editor.EditorSession
import media.VideoEncoder
import kotlin.jvm.functions.Function0
import app.gift.GiftDownloader
import app.gift.GiftEntry
import gl.GlUtil
import app.history.HistoryEntry
import app.makeup.MakeupManager
import app.notch.AppHelper
import slideshow.SlideController
import app.util.IteratorErrors
import com.fenvaro.camera.makeup.sticker.StickerScreenAction
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import com.fenvaro.photos.gallery.simple.widget.video.GalleryVideoView
import com.facebook.appevents.j_2
import com.facebook.appevents.r_2
import com.faceunity.fu_ui.view.CameraControlPanel
import com.faceunity.fu_ui.widget.custom.RecordBtn
import com.google.android.gms.internal.play_billing.CommonHelpers
import kotlin.jvm.internal.Ref
import net.fenvaro.android.xmlparser.widget.view.GiftSwitchView
import com.faceunity.fu_ui.view.onVideoRecordingChanged

/**
 * Runnable that performs one of several small tasks on [target], chosen by [kind].
 */
class SwitchRunnable(
    val target: Any,
    val kind: Int,
) : Runnable {

    // The options argument is not used; this constructor always selects kind 10.
    constructor(session: EditorSession, options: Options) : this(session, 10)

    override fun run() {
        when (kind) {
            0 -> {
                // Kind 0 asks the input method service to show the soft keyboard for the dialog's
                // inputField, using the SHOW_IMPLICIT flag.
                val view = target as InputDialog
                (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                    .showSoftInput(view.inputField, InputMethodManager.SHOW_IMPLICIT)
            }
            1 -> {
                (target as RecordBtn).run {
                    // Kind 1 puts the button into long-press recording. It then switches the
                    // CameraControlPanel reached through recordListener into recording state:
                    // controls hidden, timer text reset to a zero duration and shown, and the
                    // panel's listener told that recording started. Finally the button is redrawn.
                    isLongPressRecording = true
                    ringColor = resources.getColor(2131100897, null)
                    val controller = (recordListener as r_2).x as CameraControlPanel
                    controller.recording = true
                    controller.setControlsVisible(false, true)
                    val formatted = AppHelper.formatDuration(0L)
                    val timeView = controller.binding.recordTimeTv as AppCompatTextView
                    timeView.text = formatted
                    timeView.visibility = View.VISIBLE
                    controller.listener.onVideoRecordingChanged(true)
                    invalidate()
                }
            }
            2 -> {
                val view = target as GalleryVideoView
                view.requestLayout()
            }
            3 -> {
                val view = target as GiftSwitchView
                if (view.giftList.isNotEmpty()) {
                    // Wraps a stale index back to the start. For example, with three gifts and
                    // giftIndex 3, the entry at 0 is used.
                    if (view.giftIndex >= view.giftList.size) {
                        view.giftIndex = 0
                    }
                    val entity = view.giftList[view.giftIndex] as GiftEntry
                    // The download target joins j_2.H with the entry's iconName. A BooleanRunnable
                    // of kind 4 carries the view and entry and is handed over as the third
                    // argument.
                    GiftDownloader.download(
                        entity.localPath,
                        j_2.H + (view.giftList[view.giftIndex] as GiftEntry).iconName,
                        BooleanRunnable(4, view, entity),
                    )
                }
            }
            4 -> {
                val manager = target as MakeupManager
                // ready is set before the deferred check. Values queued while not ready are
                // replayed once, and deferred is cleared first.
                manager.ready = true
                if (manager.deferred) {
                    manager.deferred = false
                    synchronized(manager.lock) {
                        // Each stored value is applied with its key while manager.lock is held, so
                        // the map is walked under that lock.
                        manager.values.forEach { manager.applyValue(it.value, it.key) }
                    }
                }
            }
            6 -> {
                (target as CameraRenderer).pendingCount--
            }
            8 -> {
                val viewModel = target as StickerScreenAction
                viewModel.invoke()
            }
            10 -> {
                val runnable = target as EditorSession
                // Kind 10 does nothing once the session is released. Otherwise it selects the last
                // history entry, or null when the store is empty.
                if (!runnable.isReleased) {
                    val bridge = runnable.history
                    val entries = bridge.store.items as ArrayList<*>
                    bridge.select(if (entries.isNotEmpty()) CommonHelpers.fromEnd(1, entries) as HistoryEntry else null)
                    val iterator = bridge.listeners.iterator()
                    if (iterator.hasNext()) {
                        throw IteratorErrors.unexpectedElement(iterator)
                    }
                }
            }
            11 -> {
                val player = target as SlideController
                // paused is read once. The else branch below reads videoPlaying again in the
                // single-video case.
                val paused = player.videoPlaying
                val interval = player.interval
                val tick = player.runnable
                val handler = player.handler
                // While a video plays, the position is kept and only the next tick is scheduled.
                if (paused) {
                    handler.postDelayed(tick, interval)
                } else {
                    val viewPager = player.viewPager
                    val currentItem = viewPager.currentItem
                    val options = player.setting
                    val includeImages = options.includeImages
                    val items = player.items
                    // Both media types cycle through allIndexes. Images only: leaving a video
                    // jumps to the first image index, and images cycle among imageIndexes. Videos
                    // only mirrors this. With neither type enabled, next is -1.
                    val next: Int = if (includeImages && options.includeVideos) {
                        player.nextIndexIn(player.allIndexes)
                    } else if (includeImages && !options.includeVideos) {
                        val isVideo = items[currentItem] is VideoItem
                        val imageIndexes = player.imageIndexes
                        if (isVideo) {
                            if (imageIndexes.isNotEmpty()) (imageIndexes[0] as Number).toInt() else -1
                        } else {
                            val index = player.nextIndexIn(imageIndexes)
                            // A lone image gives -1, which stops the slideshow instead of showing
                            // the same item again.
                            if (imageIndexes.size == 1) -1 else index
                        }
                    } else if (options.includeVideos && !includeImages) {
                        val isImage = items[currentItem] is ImageItem
                        val videoIndexes = player.videoIndexes
                        if (isImage) {
                            if (videoIndexes.isNotEmpty()) (videoIndexes[0] as Number).toInt() else -1
                        } else {
                            val index = player.nextIndexIn(videoIndexes)
                            if (videoIndexes.size == 1) {
                                // A lone video yields 0 while videoPlaying is true, otherwise -1.
                                if (player.videoPlaying) 0 else -1
                            } else {
                                index
                            }
                        }
                    } else {
                        -1
                    }
                    // -1 stops the player. Any other index outside items neither stops nor
                    // schedules another tick.
                    if (next == -1) {
                        player.stop()
                    } else if (next >= 0 && next < items.size) {
                        // The move is animated only between neighbours. From page 1 to 2 it
                        // scrolls smoothly, while from 7 to 2 it jumps.
                        viewPager.setCurrentItem(next, Math.abs(next - viewPager.currentItem) <= 1)
                        handler.postDelayed(tick, interval)
                    }
                }
            }
            12 -> {
                val renderer = target as VideoEncoder
                // Kind 12 releases the encoder's GL objects. GLES20 calls act on the current GL
                // context, so this kind must run on the thread holding it.
                val frameBuffers = renderer.frameBuffers
                if (frameBuffers != null && frameBuffers.isNotEmpty()) {
                    GLES20.glDeleteFramebuffers(frameBuffers.size, frameBuffers, 0)
                }
                val currentBuffers = renderer.frameBuffers
                if (currentBuffers != null) {
                    // Slot 0 is set to -1 after deletion, marking the framebuffer handle as
                    // released.
                    currentBuffers[0] = -1
                }
                GlUtil.deleteTextures(renderer.frameTextures)
                val textures = renderer.frameTextures
                if (textures != null) {
                    textures[0] = -1
                }
                val program = renderer.glProgram
                if (program != null) {
                    program.c()
                    // glProgram is nulled after c(), so a second run skips this step.
                    renderer.glProgram = null
                }
            }
            19 -> {
                val ref = target as Ref.ObjectRef<*>
                // Kind 19 invokes the function held in the ref, if any. A null element does
                // nothing.
                val element = ref.element as Function0<*>?
                element?.invoke()
            }
        }
    }
}
