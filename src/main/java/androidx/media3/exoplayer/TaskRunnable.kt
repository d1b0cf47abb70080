/*
 * Packs many small deferred actions into one Runnable. Each instance carries an integer kind, a
 * target and a payload, and run() switches on kind to cast both and call one private handler, so
 * the same class can be posted to any thread or executor for unrelated work. Several handlers end
 * by counting down a CountDownLatch or opening a ConditionVariable, so the thread that posted the
 * task can block until the work is done. The casts assume the creator paired each kind with
 * matching target and payload types; a mismatch throws ClassCastException when the task runs.
 */
package androidx.media3.exoplayer

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.media.AudioManager
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import androidx.room.RoomDatabase
import audio.AudioServices
import com.fenvaro.camera.makeup.cam.subfragments.FilterListFragment
import com.fenvaro.camera.makeup.cam.subfragments.MakeupSubFragment
import com.fenvaro.lib.photos.editor.view.FreeLayoutBackgroundFragment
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
import com.faceunity.camera7.view.CameraModeFragment
import com.faceunity.fu_ui.view.CameraControlPanel
import com.faceunity.fu_ui.view.CameraFragment
import com.faceunity.fu_ui.view.PreviewScaffold
import com.faceunity.fu_ui.view.style.BaseStyleFragment
import com.faceunity.fu_ui.widget.camera.CameraBottomView
import com.faceunity.fu_ui.widget.custom.ModeView
import com.faceunity.fu_ui.widget.custom.RecordBtn
import androidx.media3.common.Format
import androidx.media3.common.VideoFrameProcessingException
import app.render.GlTextureProcessor
import gl.GlFrameRenderer
import java.util.concurrent.CountDownLatch
import kotlinx.coroutines.flow.StateFlow
import makeup.EffectItem
import makeup.FilterItem
import makeup.MakeupItem
import androidx.media3.common.FlagSet
import org.apache.commons.lang3.time.DateFormatUtils
import playback.PlaybackHost
import com.google.android.datatransport.Priority as DeliveryPriority
import render.RendererEventDispatcher
import reports.ReportSender
import s7.StyleBinding
import shop.ShopManager
import model.StickerItem
import androidx.fragment.app.strictmode.Violation as PolicyViolation
import androidx.media3.common.util.ConditionVariable
import com.google.android.datatransport.runtime.TransportContext as DeliveryContext
import com.google.android.datatransport.runtime.TransportRuntime as DeliveryRuntime
import util.MediaFormat

/**
 * target and payload are untyped so that one class can serve every kind; their meaning is fixed
 * only by the kind branch in run().
 */
class TaskRunnable(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val payload: Any?
) : Runnable {

    override fun run() {
        // Kinds 1 to 5, 17 to 21 and 25 have no branch of their own and, like any other unlisted
        // value, reach notifyEvents through the else branch.
        when (kind) {
            0 -> {
                // Acts as a type check: a target of any other class throws ClassCastException
                // before the message is delivered.
                target as ExoPlayerImplInternal
                deliverMessage(payload as PlayerMessage)
            }
            6 -> dispatchInputFormat(target as RendererEventDispatcher, payload as Format)
            7 -> sendReportsBlocking(target as ReportSender, payload as CountDownLatch)
            8 -> restoreFilterSelection(target as FilterListFragment, payload as List<FilterItem>)
            9 -> restoreMakeupSelection(target as MakeupSubFragment, payload as List<MakeupItem>)
            10 -> selectSticker(target as FreeLayoutBackgroundFragment, payload as StickerItem)
            11 -> showKeyboard(target as InputMethodManager, payload as LabelEditDialog)
            12 -> showVideoInfo(target as VideoDetailFragment, payload as MediaItem)
            13 -> showCameraVideoInfo(target as CameraVideoDetailFragment, payload as MediaItem)
            14 -> showCutoutInfo(target as CutoutDetailFragment, payload as MediaItem)
            15 -> AdsHelper.onActivityReady(target as AdsHelper, payload as Activity)
            16 -> logEvent(target as StatisticsRepository, payload as String)
            22 -> showControlFragment(target as CameraFragment, payload as androidx.fragment.app.FragmentActivity)
            23 -> onStyleListReady(target as BaseStyleFragment, payload as StyleBinding)
            24 -> selectCameraMode(target as AppCompatTextView, payload as CameraBottomView)
            26 -> failOnViolation(target as String?, payload as PolicyViolation)
            27 -> drawFrame(target as GlFrameRenderer, payload as CountDownLatch)
            28 -> initAudioManager(target as Context, payload as ConditionVariable)
            // The exception is wrapped with VideoFrameProcessingException.from; if the processor
            // has no listener, the safe call drops the error.
            29 -> (target as GlTextureProcessor).eventListener?.onError(VideoFrameProcessingException.from(payload as Exception))
            else -> notifyEvents(target as PlaybackHost, payload as FlagSet)
        }
    }

    /**
     * Delivers a PlayerMessage from a thread other than the playback thread. A canceled message
     * returns early and is not marked processed; otherwise the target handles type and payload.
     */
    private fun deliverMessage(message: PlayerMessage) {
        try {
            synchronized(message) {}
            if (message.isCanceled) {
                return
            }
            try {
                message.target.handleMessage(message.type, message.payload)
            } finally {
                // In finally so the message is marked processed whether handleMessage returns or
                // throws.
                message.markAsProcessed(true)
            }
        } catch (e: ExoPlaybackException) {
            Log.e("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", e)
            // After logging, the ExoPlaybackException is rethrown inside a RuntimeException with
            // the original as cause, so it surfaces on the thread running this task.
            throw RuntimeException(e)
        }
    }

    private fun dispatchInputFormat(dispatcher: RendererEventDispatcher, format: Format) {
        dispatcher.listener.onInputFormatChanged(format)
    }

    /**
     * Asks the transport runtime's uploader to send pending events for the sender's context, then
     * releases the latch. Because the catch takes every Exception, a failed send still reaches
     * countDown, so the awaiting thread is not left blocked.
     */
    private fun sendReportsBlocking(reportSender: ReportSender, countDownLatch: CountDownLatch) {
        try {
            val transport = reportSender.transport
            val priority = DeliveryPriority.HIGHEST
            // Derives a context with HIGHEST priority from the one stored in the transport holder.
            val context = (transport.value as DeliveryContext).withPriority(priority)
            DeliveryRuntime.getInstance().uploader.logAndUpdateState(context, 1)
        } catch (e: Exception) {
            // sending is best effort
        }
        countDownLatch.countDown()
    }

    /**
     * Finds the index of the filter whose key equals the selected filter's key and moves the
     * adapter's highlight there. If nothing is selected, the adapter is left alone; if the key is
     * missing from items, position stays -1. Example: keys [a, b, c], current b, previous 0 gives
     * selectedPosition 1, and rows 0 and 1 are redrawn.
     */
    private fun restoreFilterSelection(filterListFragment: FilterListFragment, items: List<FilterItem>) {
        var position = -1
        // Reads the StateFlow's current value without collecting it; null means no filter is
        // selected.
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
            // Both the old and the new row are notified so one loses its highlight and the other
            // gains it; an unchanged position skips both redraws.
            if (position != previous) {
                bottomAdapter.selectedPosition = position
                bottomAdapter.notifyItemChanged(previous)
                bottomAdapter.notifyItemChanged(bottomAdapter.selectedPosition)
            }
        }
    }

    /**
     * Uses the same key matching as restoreFilterSelection, but only on the first call. firstRun
     * is cleared before the lookup, so later calls only invalidate the item decorations.
     */
    private fun restoreMakeupSelection(makeupSubFragment: MakeupSubFragment, items: List<MakeupItem>) {
        var position = -1
        (makeupSubFragment.viewBinding.y as RecyclerView).invalidateItemDecorations()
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

    /**
     * A null shopManager makes the selection a no-op.
     */
    private fun selectSticker(freeBackgroundFragment2: FreeLayoutBackgroundFragment, stickerItem: StickerItem) {
        val shopManager: ShopManager? = freeBackgroundFragment2.shopManager
        if (shopManager != null) {
            shopManager.onStickerSelected(stickerItem)
        }
    }

    private fun showKeyboard(inputMethodManager: InputMethodManager, labelEditDialog: LabelEditDialog) {
        val input: AppCompatEditText = labelEditDialog.mInput
        inputMethodManager.showSoftInput(input, 1)
    }

    /**
     * Sets the title to the item's display name and the subtitle to the time taken as 24-hour
     * HH:mm in the default time zone; for example, 9:07 PM shows 21:07. Unlike the camera and
     * cutout variants, a null display name gets no fallback title.
     */
    private fun showVideoInfo(videoDetailFragment: VideoDetailFragment, item: MediaItem) {
        val textView: TextView = videoDetailFragment.mTitle
        textView.setText(item.displayName)
        val textView2: TextView = videoDetailFragment.subtitleView
        val time = DateFormatUtils.format(item.dateTaken, "HH:mm")
        textView2.setText(time)
    }

    private fun showCameraVideoInfo(cameraVideoDetailFragment: CameraVideoDetailFragment, item: MediaItem) {
        val textView: TextView = cameraVideoDetailFragment.mTitle
        val str: String? = item.displayName
        // Falls back to a title built from dateTaken when the item has no display name.
        textView.setText(str ?: MediaFormat.formatTitle(item.dateTaken))
        val textView2: TextView = cameraVideoDetailFragment.subtitleView
        val time = DateFormatUtils.format(item.dateTaken, "HH:mm")
        textView2.setText(time)
    }

    /**
     * Same steps as showCameraVideoInfo, applied to the cutout detail screen's title and subtitle.
     */
    private fun showCutoutInfo(cutoutDetailFragment: CutoutDetailFragment, item: MediaItem) {
        val textView: TextView = cutoutDetailFragment.mTitle
        val str: String? = item.displayName
        textView.setText(str ?: MediaFormat.formatTitle(item.dateTaken))
        val textView2: TextView = cutoutDetailFragment.subtitleView
        val time = DateFormatUtils.format(item.dateTaken, "HH:mm")
        textView2.setText(time)
    }

    /**
     * Records one Event with the given name. The first stored User supplies the userId; with no
     * users, userId is empty and the event keeps its default. The insert runs in a Room
     * transaction that is marked successful only if insert returns, so a failed insert is rolled
     * back by endTransaction.
     */
    private fun logEvent(statisticsRepository: StatisticsRepository, name: String) {
        val database = statisticsRepository.database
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
        // Room throws here if the thread is inside a suspending transaction, so the check has to
        // come before beginTransaction.
        roomDatabase.assertNotSuspendingTransaction()
        roomDatabase.beginTransaction()
        try {
            // insert acquires the statement, binds the event, inserts, and releases the statement
            // even when binding or the insert fails.
            dao.eventInsertAdapter.insert(event)
            roomDatabase.setTransactionSuccessful()
        } finally {
            roomDatabase.endTransaction()
        }
    }

    private fun showControlFragment(cameraFragment: CameraFragment, controlFragment: androidx.fragment.app.FragmentActivity) {
        cameraFragment.binding.controlContainer.show(controlFragment)
    }

    /**
     * Marks the style fragment ready for UI updates, refreshes the list's decorations and replays
     * any update that arrived before it was ready. pendingUiUpdate is cleared before
     * applySelectedValue, so the deferred update runs only once.
     */
    private fun onStyleListReady(baseStyleFragment: BaseStyleFragment, binding: StyleBinding) {
        baseStyleFragment.canUpdateUi = true
        binding.recyclerView.invalidateItemDecorations()
        if (baseStyleFragment.pendingUiUpdate) {
            baseStyleFragment.pendingUiUpdate = false
            baseStyleFragment.applySelectedValue()
        }
    }

    /**
     * Handles a tap on a mode label. It measures how far the label's center lies from the screen's
     * horizontal center, maps the label's id to a mode and pushes that mode to the record button
     * and the camera fragment. It then scrolls the mode strip by that offset, even when no
     * listener is set. Example: on a 1080 px screen, a label centered at x=740 gives halfWidth 540
     * and offset 200.
     */
    private fun selectCameraMode(appCompatTextView: AppCompatTextView, cameraBottomView: CameraBottomView) {
        val rect = Rect()
        val modeButton: View = appCompatTextView
        modeButton.getGlobalVisibleRect(rect)
        // Integer division, so an odd width such as 1081 also gives 540.
        val halfWidth = cameraBottomView.resources.displayMetrics.widthPixels / 2
        val offset = rect.centerX() - halfWidth
        val modeChangedListener = cameraBottomView.onModeChangeListener
        if (modeChangedListener != null) {
            val id = modeButton.id
            val mode: Int
            // Mode is 2 for the first id and 1 only for the third id; every other id, including
            // the second, gives 0.
            if (id == 2131362125) {
                mode = 2
            } else if (id == 2131362130 || id != 2131362146) {
                mode = 0
            } else {
                mode = 1
            }
            val panel = (modeChangedListener as ModeChangeCallback).panel as CameraControlPanel
            panel.binding.recordBtn.cameraMode = mode
            val cameraFragment = panel.listener.x as CameraFragment
            cameraFragment.cameraMode = mode
            cameraFragment.applyCameraMode(true)
            // The tag lookup adds the CameraModeFragment only once, so choosing mode 2 again
            // creates no second instance.
            if (mode == 2) {
                val tagClass = Int::class.java
                if (cameraFragment.childFragmentManager.findFragmentByTag(tagClass.simpleName) == null) {
                    // fails when the camera callback was never set
                    cameraFragment.fuCallback
                    val modeFragment = CameraModeFragment()
                    val fragmentManager = cameraFragment.childFragmentManager
                    val transaction = fragmentManager.beginTransaction()
                    transaction.replace(2131362383, modeFragment, tagClass.simpleName)
                    // commitAllowingStateLoss lets the replace go through even after the state has
                    // been saved, at the risk of the change being lost on restore.
                    transaction.commitAllowingStateLoss()
                }
            }
            val maskView: View = cameraFragment.binding.maskView
            // The mask and the mode panel are visible only in mode 2.
            maskView.visibility = if (mode == 2) View.VISIBLE else View.GONE
            cameraFragment.binding.modePanel.visibility = if (mode == 2) View.VISIBLE else View.GONE
            val controlPanel: CameraControlPanel? = cameraFragment.controlPanel
            if (controlPanel != null) {
                // The preview frame is activated only outside mode 2, and is changed only while
                // the control panel is shown.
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
            // In mode 2 both preview features are switched off; in other modes the scaffold's
            // primary and secondary flags are restored. A null scaffold leaves the preview
            // controller untouched.
            val scaffold = (cameraFragment.previewViewModel.beautyDataFlow as StateFlow<*>).value as PreviewScaffold?
            if (scaffold != null) {
                if (mode == 2) {
                    cameraFragment.previewController().update(false, false)
                } else {
                    cameraFragment.previewController().update(scaffold.primaryEnabled, scaffold.secondaryEnabled)
                }
            }
        }
        (cameraBottomView.binding.extraValues as ModeView).smoothScrollBy(offset, 0)
    }

    /**
     * Logs the fragment name, then throws the violation on the thread running this task, so a
     * PENALTY_DEATH policy ends the process.
     */
    private fun failOnViolation(fragmentName: String?, violation: PolicyViolation) {
        Log.e("FragmentStrictMode", "Policy violation with PENALTY_DEATH in " + fragmentName, violation)
        throw violation
    }

    /**
     * Draws the texture at its stored width and height only when textureInfo and its size are set.
     * It always finishes the frame and counts down the latch, so the waiting thread resumes even
     * when nothing was drawn.
     */
    private fun drawFrame(renderer: GlFrameRenderer, countDownLatch: CountDownLatch) {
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

    /**
     * getSystemService may return null; that null is stored in the shared field as is, and the
     * condition opens either way.
     */
    private fun initAudioManager(context: Context, condition: ConditionVariable) {
        // The condition opens only after the field is set, so
        // threads blocked on it see the manager.
        AudioServices.audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager?
        condition.open()
    }

    /**
     * Wraps the flag set in Player.Events and hands it to the host's listener set; this also
     * handles every kind without its own branch.
     */
    private fun notifyEvents(playbackHost: PlaybackHost, flags: FlagSet) {
        playbackHost.listeners.send(androidx.media3.common.Player.Events(flags))
    }
}
