/*
 * A round shutter button that draws a progress ring and, depending on cameraMode, records video on
 * a tap or long press, or takes a photo, runs a timer countdown, or toggles timed continuous
 * shooting. A touch goes through onTouch, then performTapAction, then capture; a long press posts
 * a delayed SwitchRunnable on mainHandler. Recording state is pushed to the CameraControlPanel
 * reached through recordListener, and elapsed time arrives through videoProgress. onDraw renders
 * the ring, and once currentProgress reaches max it also ends the recording. Until
 * setOnRecordListener supplies a listener, onTouch returns false and no gesture is handled.
 */
package com.faceunity.fu_ui.widget.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.fenvaro.camera.beauty.fu.data.base.MmkvStore
import com.facebook.appevents.r_2
import com.faceunity.fu_ui.StyleableAttrs
import com.faceunity.fu_ui.view.CameraControlPanel
import com.faceunity.fu_ui.view.CameraFragment
import com.faceunity.fu_ui.view.FragmentAction
import com.faceunity.fu_ui.widget.camera.CameraBottomView
import gesture.StickerEmitContinuation
import app.input.SwitchRunnable
import app.notch.AppHelper
import permissions.PermissionManager
import permissionutil.PermissionHelper
import app.wrapper.TaggedDelegate
import com.faceunity.fu_ui.view.fragment
import com.faceunity.fu_ui.view.onContinuousShootingChanged
import com.faceunity.fu_ui.view.onLongPressRecordingChanged
import com.faceunity.fu_ui.view.onVideoRecordingChanged

class RecordBtn @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), View.OnTouchListener {
    val continuousShotDrawable: Drawable
    val recordingDrawable: Drawable
    val recordIdleDrawable: Drawable
    val circlePaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    val arcRect: RectF = RectF()
    /**
     * Elapsed recording time in ms. The videoProgress setter keeps it within 0..max, and onDraw
     * treats reaching max as the end of a recording.
     */
    var currentProgress: Long = 0
    /**
     * Full-ring value: with 10000, a progress of 5000 draws half the ring.
     */
    var max: Long = 10000

    /** A recording's progress in milliseconds, under the name its Kotlin callers use: videoProgress's setter (the JVM name is that setter's). */
    @JvmName("updateVideoProgress")
    fun setVideoProgress(progress: Long) {
        videoProgress = progress
    }
    /**
     * Read on ACTION_UP to decide whether a long release ends a long-press recording; it is reset
     * to false after every release that is not a stop.
     */
    @Volatile
    var isLongPressRecording = false
    /**
     * removeCallbacksAndMessages(null) on this handler drops every pending runnable, including the
     * delayed SwitchRunnable posted on ACTION_DOWN.
     */
    val mainHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Time of the last ACTION_DOWN. A release less than 500 ms later counts as a tap.
     */
    var touchDownTime: Long = 0
    var isContinuousShooting: Boolean = false
    /** Timed continuous shooting, as the control panel names it. */
    var timedRecording: Boolean
        get() = isContinuousShooting
        set(value) {
            isContinuousShooting = value
        }
    /**
     * 1 selects video behaviour. The setter invalidates so the centre icon is redrawn at once.
     */
    var cameraMode: Int = 0
        set(value) {
            field = value
            invalidate()
        }
    /**
     * Colour of the progress arc. ringColor, the full circle behind the arc, switches to another
     * colour while recording and back again when recording stops.
     */
    var cricleprogressColor = getResources().getColor(2131101059, null)
    var ringColor: Int = 0
    var recordListener: StickerEmitContinuation? = null
    /** 1 while the button records video (video mode); other modes take photos. */
    val recordState: Int get() = cameraMode

    init {
        val values = context.obtainStyledAttributes(attrs ,StyleableAttrs.recordBtn ,defStyleAttr ,0)
        // All three drawables come from the recordBtn styleable at indices 0, 1 and 2; if any is
        // missing, !! throws during construction.
        continuousShotDrawable = values.getDrawable(0)!!
        recordingDrawable = values.getDrawable(1)!!
        recordIdleDrawable = values.getDrawable(2)!!
        // The TypedArray must be recycled once the drawables are read.
        values.recycle()
        setLayerType(LAYER_TYPE_SOFTWARE, null)

        setOnTouchListener(this)
        circlePaint.style = Paint.Style.STROKE
        Paint(Paint.ANTI_ALIAS_FLAG).also {
            it.style = Paint.Style.FILL
            it.color = getResources().getColor(2131100896, null)
        }
        ringColor = getResources().getColor(2131101059, null)
    }

    /**
     * Every path needs recordListener to be set, or !! throws. With the timed continuous setting
     * on, each call toggles isContinuousShooting and mirrors it to the panel: starting hides the
     * controls and makes the bottom view INVISIBLE (it keeps its space) and reports true; stopping
     * restores them and reports false. Otherwise the call takes a single shot, either through the
     * timer countdown or immediately.
     */
    fun capture() {
        if (MmkvStore.getBoolean("key_setting_timed_continuous_beat", false)) {
            if (isContinuousShooting) {
                isContinuousShooting = false
                val callback = recordListener!!
                val panel = (callback as r_2).x as CameraControlPanel
                panel.recording = false
                panel.setControlsVisible(visible = true, recording = false)
                (panel.binding.bottomView as CameraBottomView).visibility = View.VISIBLE
                panel.listener.onContinuousShootingChanged(false)
            } else {
                isContinuousShooting = true
                val callback = recordListener!!
                val panel = (callback as r_2).x as CameraControlPanel
                panel.recording = true
                panel.setControlsVisible(visible = false, recording = false)
                (panel.binding.bottomView as CameraBottomView).visibility = View.INVISIBLE
                panel.listener.onContinuousShootingChanged(true)
            }
            invalidate()
        } else {
            // Cleared so onDraw shows no continuous icon when the setting is off.
            isContinuousShooting = false
            val callback = recordListener!!
            val panel = (callback as r_2).x as CameraControlPanel
            val cameraFragment = panel.listener.fragment as CameraFragment
            // Countdown length in seconds; 0 skips the countdown and shoots immediately.
            val timerSeconds = MmkvStore.getInt("key_camera_timer", 0)
            if (timerSeconds > 0) {
                val controlPanelBinding = cameraFragment.binding
                val countdownView = controlPanelBinding.countDownView
                val remainingSeconds = countdownView.remainingSeconds
                // A press while a countdown is running cancels its pending tick message (what 1)
                // and hides the view, then calls onFinish at once instead of waiting for the
                // countdown to end.
                if (remainingSeconds > 0) {
                    // A countdown is already running: stop it and finish right away
                    if (remainingSeconds > 0) {
                        countdownView.remainingSeconds = 0
                        countdownView.tickHandler.removeMessages(1)
                        countdownView.visibility = View.INVISIBLE
                    }
                    val function = countdownView.onFinish
                    function.invoke()
                } else {
                    // Starts a new countdown, e.g. timerSeconds 3 gives a 3-second countdown with
                    // FragmentAction(cameraFragment, 5) as its end action. The hint and bottom
                    // controls are hidden for its duration.
                    controlPanelBinding.hintView.setVisibility(View.GONE)
                    cameraFragment.selectMenuType()
                    cameraFragment.bottomController?.setControlsVisible(false, false)
                    val countdownBinding = cameraFragment.binding
                    val enableSound = MmkvStore.getBoolean("key_setting_countdown_sound", false)
                    val countdownEnd = FragmentAction(cameraFragment, 5)
                    countdownBinding.countDownView.start(timerSeconds, enableSound, countdownEnd)
                }
            } else {
                // The shutter sound plays only if enabled and a soundPlayer exists; a null player
                // skips it.
                if (MmkvStore.getBoolean("key_setting_shutter_sound", false)) {
                    val soundPlayer = cameraFragment.soundPlayer
                    if (soundPlayer != null) {
                        soundPlayer.play(3)
                    }
                }

                val presenter = cameraFragment.fuCameraPresenter
                // The screen flash is used only for the front camera with the self-flash setting
                // on, and only while the fragment is attached to an activity.
                if (presenter.isFrontCamera() && MmkvStore
                        .getBoolean("key_more_self_flash_light", false)
                ) {
                    val activity = cameraFragment.activity
                    if (activity != null) {
                        val panelBinding = cameraFragment.binding
                        panelBinding.flashView.showFlash(activity)
                    }
                }
                val presenterRef = cameraFragment.fuCameraPresenter
                // Set after the sound and the optional flash; the timer path never reaches this
                // line.
                presenterRef.shutterEnabled = true
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Ring geometry: the centre sits half a width above the bottom edge, so in a 200×260 view
        // it is (100, 160), not the view's centre.
        val mCircleRadius = getResources().getDimension(2131166292)
        val centerX = getWidth() / 2
        val centerY = getHeight() - getWidth() / 2
        circlePaint.color = ringColor
        circlePaint.strokeWidth = getResources().getDimension(2131166293)
        canvas.drawCircle(centerX.toFloat(), centerY.toFloat(), mCircleRadius, circlePaint)
        circlePaint.strokeWidth = getResources().getDimension(2131166293)
        circlePaint.color = cricleprogressColor
        arcRect[centerX - mCircleRadius, centerY - mCircleRadius, centerX + mCircleRadius] =
            centerY + mCircleRadius
        val mMax = max
        // The sweep starts at 270° (12 o'clock) and is 360·progress/max degrees, e.g. 2500/10000
        // gives a 90° quarter ring.
        canvas.drawArc(arcRect, 270.0f, (360 * currentProgress).toFloat() / mMax, false, circlePaint)
        // Reaching max stops the recording from inside onDraw, with the same teardown as a
        // release. Resetting videoProgress to 0 and invalidating means the next pass sees 0 and
        // does not run this again.
        if (currentProgress >= max && recordListener != null) {
            mainHandler.removeCallbacksAndMessages(null)
            ringColor = getResources().getColor(2131101059, null)
            val callback = recordListener!!
            val panel = (callback as r_2).x as CameraControlPanel
            panel.setControlsVisible(visible = true, recording = true)
            val controlPanelBinding = panel.binding
            val timeText = controlPanelBinding.recordTimeTv as AppCompatTextView
            timeText.visibility = GONE
            val record = controlPanelBinding.recordBtn as RecordBtn
            record.videoProgress = 0
            panel.recording = false
            panel.listener.onVideoRecordingChanged(false)
            invalidate()
        }
        // In video mode the recording icon shows once progress is above 0, and the idle icon shows
        // otherwise. In other modes the continuous icon shows only while continuous shooting is
        // on; otherwise no centre icon is drawn.
        if (cameraMode == 1) {
            if (currentProgress > 0) {
                recordingDrawable.draw(canvas)
            } else {
                recordIdleDrawable.draw(canvas)
            }
        } else if (isContinuousShooting) {
            continuousShotDrawable.draw(canvas)
        }
    }

    /**
     * Centres each drawable at its intrinsic size around (w/2, h/2). The % 2 term keeps odd sizes
     * exact: width 25 at x=50 gives 38..63. Bounds are reset only when the size differs.
     * recordIdleDrawable reuses recordingDrawable's size.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val w = width
        val h = height
        val x = w / 2
        val y = h / 2
        var wGap = recordingDrawable.getIntrinsicWidth()
        var hGap = recordingDrawable.getIntrinsicHeight()
        if (recordingDrawable.bounds.width() != wGap || recordingDrawable.bounds.height() != hGap) {
            recordingDrawable.setBounds(
                x - (wGap / 2),
                y - (hGap / 2),
                x + (wGap / 2) + wGap % 2,
                y + (hGap / 2) + hGap % 2
            )
            recordIdleDrawable.setBounds(
                x - (wGap / 2),
                y - (hGap / 2),
                x + (wGap / 2) + wGap % 2,
                y + (hGap / 2) + hGap % 2
            )
        }

        wGap = continuousShotDrawable.getIntrinsicWidth()
        hGap = continuousShotDrawable.getIntrinsicHeight()
        if (continuousShotDrawable.bounds.width() != wGap || continuousShotDrawable.bounds.height() != hGap) {
            continuousShotDrawable.setBounds(
                x - (wGap / 2),
                y - (hGap / 2),
                x + (wGap / 2) + wGap % 2,
                y + (hGap / 2) + hGap % 2
            )
        }
    }

    /**
     * A tap in video mode starts recording: it drops the pending long-press runnable, swaps the
     * ring colour, shows the time text formatted from 0, and reports true. Any other mode hands
     * off to capture.
     */
    private fun performTapAction() {
        if (cameraMode == 1) {
            mainHandler.removeCallbacksAndMessages(null)
            ringColor = getResources().getColor(2131100897, null)
            val listener = recordListener!!
            val panel = (listener as r_2).x as CameraControlPanel
            panel.recording = true
            panel.setControlsVisible(visible = false, recording = true)
            val formattedTime = AppHelper.formatDuration(0)
            val timeText = panel.binding.recordTimeTv as AppCompatTextView
            timeText.text = formattedTime
            timeText.visibility = VISIBLE
            panel.listener.onVideoRecordingChanged(true)
            invalidate()
        } else {
            capture()
        }
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // Video mode checks recordPermissions and every other mode checks cameraPermissions.
        val permissions = if ((cameraMode == 1)) PermissionManager.recordPermissions.toTypedArray() else PermissionManager.cameraPermissions.toTypedArray()
        val granted = PermissionManager.hasPermissions(getContext(), *permissions)
        if (!granted) {
            val context = getContext()
            context?.let {
                PermissionHelper.requestPermissions(
                    it,
                    permissions,
                    TaggedDelegate(this, 2));
                // Returning false while permissions are requested means the button receives no
                // further events for this gesture.
                return false
            }
            return false
        }
        // With no listener, no touch is consumed.
        if (recordListener != null) {
            val action = event.getAction()
            if (action == MotionEvent.ACTION_DOWN) {
                touchDownTime = System.currentTimeMillis()
                if (cameraMode == 1) {
                    // If the finger is still down after 500 ms, the SwitchRunnable runs. A quick
                    // tap removes it in performTapAction, and ACTION_CANCEL also removes it.
                    mainHandler.postDelayed(SwitchRunnable(this, 1), 500)
                }
                // Returning true on DOWN is needed to receive the matching MOVE and UP events.
                return true
            } else if (action == MotionEvent.ACTION_UP) {
                // A release while video progress is running stops the recording, so a tap both
                // starts and stops it.
                if (cameraMode == 1 && (currentProgress > 0)) {
                    mainHandler.removeCallbacksAndMessages(null)
                    ringColor = getResources().getColor(2131101059, null)
                    val listener = recordListener!!
                    val panel = (listener as r_2).x as CameraControlPanel
                    panel.setControlsVisible(visible = true, recording = true)
                    val record = panel.binding
                    val timeText = record.recordTimeTv as AppCompatTextView
                    timeText.visibility = GONE
                    val indicator = record.recordBtn as RecordBtn
                    indicator.videoProgress = 0
                    panel.recording = false
                    panel.listener.onVideoRecordingChanged(false)
                    invalidate()
                } else {
                    // For example, down at 1000 and up at 1300 gives 300 ms, which is under 500,
                    // so it counts as a tap.
                    val time = System.currentTimeMillis() - touchDownTime
                    if (time < 500) {
                        performTapAction()
                    } else if (isLongPressRecording) {
                        ringColor = getResources().getColor(2131101059, null)
                        val listener = recordListener!!
                        val panel = (listener as r_2).x as CameraControlPanel
                        panel.recording = false
                        panel.setControlsVisible(visible = true, recording = true)
                        val record = panel.binding
                        val timeText = record.recordTimeTv as AppCompatTextView
                        timeText.visibility = GONE
                        val indicator = record.recordBtn as RecordBtn
                        indicator.videoProgress = 0
                        panel.listener.onLongPressRecordingChanged(false)
                        invalidate()
                    }
                    isLongPressRecording = false
                    touchDownTime = 0L
                }
                return true
            } else if (action == MotionEvent.ACTION_MOVE) {
                return true
            } else if (action == MotionEvent.ACTION_CANCEL) {
                // A cancelled gesture only drops the pending long-press runnable; no recording
                // state changes here.
                mainHandler.removeCallbacksAndMessages(null)
                return true
            }
        } else {
            return false
        }
        return false
    }

    /**
     * Passing null makes onTouch return false for every event.
     */
    fun setOnRecordListener(onRecordListener: StickerEmitContinuation?) {
        recordListener = onRecordListener
    }

    /**
     * The accessors are synchronized so writers on other threads update currentProgress under one
     * lock. postInvalidate makes the redraw safe to request from off the UI thread.
     */
    var videoProgress: Long
        @Synchronized get() = currentProgress
        @Synchronized set(value) {
            // A negative value throws. A value of max or more is clamped to max, so with max
            // 10000, setting 12000 stores 10000, and the next onDraw ends the recording.
            if (value < 0) {
                throw IllegalArgumentException("mSecond not less than 0")
            }

            if (value >= max) {
                currentProgress = max
            }
            if (value < max) {
                currentProgress = value
            }
            postInvalidate()
        }
}
