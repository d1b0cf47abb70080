/*
 * Drives the camera's bottom bar: four menu buttons, the record button and the mode bar. Menu
 * clicks reach switchMode through onClick. switchMode animates the record button up and smaller,
 * stores the chosen menu on the CameraFragment reached through the listener, and updates that
 * fragment's tabs, zoom and focus views; resetPanelPosition animates the button back.
 * startRecording, stopRecording and cancelRecording are each guarded by the recording flag and
 * change the button, the timer text and the controls. setControlsVisible alone decides which bar
 * views show.
 */
package com.faceunity.fu_ui.view

import android.view.View
import android.view.ViewGroup
import androidx.core.view.doOnLayout
import com.fenvaro.photos.gallery.simple.ui.media.ModeChangeCallback
import com.faceunity.fu_ui.R
import bottombinding.CameraBottomBarBinding
import app.notch.AppHelper
import viewutil.ViewUtils

class CameraControlPanel(
    @JvmField
    val binding: CameraBottomBarBinding,
    val listener: androidx.work.impl.utils.MultiCallback,
    mode: Int
) : View.OnClickListener {
    /**
     * startRecording sets this to true and stopRecording and cancelRecording set it to false,
     * through the panel read from the record listener. Each of those methods returns early when
     * the flag already matches. VisibilityAnimatorListener type 1 keeps the controls hidden while
     * it is true.
     */
    var recording = false
    var locked = false
    /** Whether the bar under the record button lets the preview show through; set from the scaffold. */
    var isBottomBottomTranslucent = false

    /** The bar on screen, and its views by the name TaskRunnable kind 24 reads. */
    val isShown get() = binding.root.isShown
    val views get() = binding

    /**
     * The record button and the mode bar both get the construction-time mode. The record listener
     * and the mode-change callback are built with this panel, so their events come back here.
     */
    init {
        val recordListener = com.facebook.appevents.r_2(this, 1)
        binding.cameraFilterTv.setOnClickListener(this)
        binding.cameraStickerTv.setOnClickListener(this)
        binding.cameraBeautyTv.setOnClickListener(this)
        binding.cameraStyleTv.setOnClickListener(this)
        val recordBtn = binding.recordBtn
        recordBtn.cameraMode = mode
        recordBtn.setOnRecordListener(recordListener)

        val bottomView = binding.bottomView
        bottomView.cameraMode = mode
        bottomView.onModeChangeListener = ModeChangeCallback(this, 3)
    }

    fun switchMode(type: CameraMenuType) {
        // Once the record button has moved aside, the chosen menu opens (selectMenuType).
        val animationListener: () -> Unit = { (listener.x as CameraFragment).menuRunnable.run() }

        val panel = binding.recordBtn
        panel.clearAnimation()

        val controlLayout = binding.controlLayout
        // doOnLayout waits until controlLayout has a size, so the offset is never computed from
        // zero heights. If the layout is already done, the block runs at once.
        controlLayout.doOnLayout { layout ->
            val halfHeight = layout.height / 2
            val bottomContainer = binding.bottomContainer
            val offset = bottomContainer.height + halfHeight
            val params = bottomContainer.layoutParams as? ViewGroup.MarginLayoutParams
            // The target is the bottom container's height plus half the control layout's height
            // plus the container's bottom margin (0 without margin params). For example, 200 + 150
            // + 20 gives 370, before half the dimension resource is subtracted.
            val defaultY = offset + (params?.bottomMargin ?: 0)

            // 录制按钮上移到底部区域上方
            val moveY = defaultY - binding.root.resources.getDimension(2131165280) / 2
            panel
                .animate()
                .translationY(moveY)
                .scaleX(0.7f)
                .scaleY(0.7f)
                .setDuration(200L)
                .setListener(VisibilityAnimatorListener(this, animationListener, 0))
                .start()
        }

        // The tab, zoom and focus changes below take effect at once, while the menu runnable runs
        // only when the animation ends.
        val fragment = listener.x as CameraFragment
        fragment.pendingMenuType = type
        when (type) {
            CameraMenuType.Stickers -> ViewUtils.select(fragment.binding.stickersTab)
            CameraMenuType.Style -> ViewUtils.select(fragment.binding.styleTab)
            CameraMenuType.Beauty -> ViewUtils.select(fragment.binding.beautyTab)
            CameraMenuType.Filter -> ViewUtils.select(fragment.binding.filterTab)
            else -> {}
        }
        // Zoom gestures and the focus view are active only when no menu is open
        // (CameraMenuType.None). Any other type also calls resetFlash(false).
        fragment.binding.zoomView.enableZoomAndFocus = type == CameraMenuType.None
        fragment.binding.focusView.visibility = if (type == CameraMenuType.None) View.VISIBLE else View.GONE
        if (fragment.pendingMenuType != CameraMenuType.None) {
            fragment.resetFlash(false)
        }
    }

    fun startRecording() {
        // Does nothing while already recording. With recordState 1 it starts a video: pending
        // button callbacks are dropped, the ring is recolored, the controls are hidden in
        // recording mode and the timer is shown. In any other state it takes a photo through
        // capture().
        if (recording) return
        val button = binding.recordBtn
        if (button.recordState == 1) {
            button.mainHandler.removeCallbacksAndMessages(null)
            button.ringColor = button.resources.getColor(2131100897, null)
            val recordListener = button.recordListener
            if (recordListener != null) {
                val owner = (recordListener as com.facebook.appevents.r_2).x as CameraControlPanel
                owner.recording = true
                owner.setControlsVisible(false, true)
                // The timer text starts from the formatted form of a zero duration.
                val time = AppHelper.formatDuration(0L)
                val timeView = owner.binding.recordTimeTv
                timeView.text = time
                timeView.visibility = View.VISIBLE
                owner.listener.o0(true)
            }
            button.invalidate()
        } else {
            button.capture()
        }
    }

    /** The shutter as a tap on the preview presses it when touch shooting is on (DelegatingCallback). */
    fun c() = startRecording()

    fun stopRecording() {
        if (!recording) return
        val button = binding.recordBtn
        // Only a timed recording is finished here: its flag on the button is cleared, the controls
        // and mode bar are shown again and false is passed to listener.a0. Otherwise only the
        // button is redrawn.
        if (button.timedRecording) {
            button.timedRecording = false
            // !! throws if no record listener has been set.
            val recordListener = button.recordListener!!
            val owner = (recordListener as com.facebook.appevents.r_2).x as CameraControlPanel
            owner.recording = false
            owner.setControlsVisible(true, false)
            owner.binding.bottomView.visibility = View.VISIBLE
            owner.listener.a0(false)
        }
        button.invalidate()
    }

    fun cancelRecording() {
        if (!recording) return
        val button = binding.recordBtn
        // Cancelling acts only when recordState is 1. Unlike stopping, it also hides the timer and
        // sets the video progress to 0.
        if (button.recordState == 1) {
            button.mainHandler.removeCallbacksAndMessages(null)
            button.ringColor = button.resources.getColor(2131101059, null)
            val recordListener = button.recordListener
            if (recordListener != null) {
                val owner = (recordListener as com.facebook.appevents.r_2).x as CameraControlPanel
                owner.setControlsVisible(true, true)
                owner.binding.recordTimeTv.visibility = View.GONE
                owner.binding.recordBtn.videoProgress = 0L
                owner.recording = false
                owner.listener.o0(false)
            }
            button.invalidate()
        }
    }

    /**
     * Reverses switchMode's move over the same 200 ms, back to no offset and full scale. Listener
     * type 1 shows the controls at the end unless recording.
     */
    fun resetPanelPosition() {
        val animationListener: () -> Unit = {}

        val panel = binding.recordBtn
        panel.clearAnimation()
        panel
            .animate()
            .translationY(0f)
            .scaleX(1f)
            .scaleY(1f)
            .setDuration(200L)
            .setListener(VisibilityAnimatorListener(this, animationListener, 1))
            .start()
    }

    /**
     * @param visible     是否可见
     * @param recording   是否在录制模式
     */
    fun setControlsVisible(visible: Boolean, recording: Boolean) {
        // The menu buttons use GONE. In recording mode the container stays visible and only the
        // mode bar becomes INVISIBLE, keeping its space; otherwise the whole container is hidden.
        val binding = this.binding
        binding.cameraFilterTv.visibility = if (visible) View.VISIBLE else View.GONE
        binding.cameraStickerTv.visibility = if (visible) View.VISIBLE else View.GONE
        binding.cameraBeautyTv.visibility = if (visible) View.VISIBLE else View.GONE
        binding.cameraStyleTv.visibility = if (visible) View.VISIBLE else View.GONE
        if (recording) {
            // 启动录制模式
            binding.bottomContainer.visibility = View.VISIBLE
            binding.bottomView.visibility = if (visible) View.VISIBLE else View.INVISIBLE
        } else {
            binding.bottomContainer.visibility = if (visible) View.VISIBLE else View.INVISIBLE
        }
    }

    override fun onClick(v: View) {
        // In init only the four menu buttons get this panel as their click listener, so other ids
        // fall through and are ignored.
        when (v.id) {
            R.id.cameraFilterTv -> switchMode(CameraMenuType.Filter)
            R.id.cameraStyleTv -> switchMode(CameraMenuType.Style)
            R.id.cameraStickerTv -> switchMode(CameraMenuType.Stickers)
            R.id.cameraBeautyTv -> switchMode(CameraMenuType.Beauty)
            else -> {}
        }
    }

}
