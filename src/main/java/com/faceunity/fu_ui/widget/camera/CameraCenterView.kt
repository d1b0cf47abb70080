/*
 * Hosts the camera's central controls (record button, mode icons and labels, recording timer and
 * four option buttons), inflated asynchronously into this frame, so binding must not be touched
 * before inflation finishes. Setup completes in onGlobalLayout once the root has a non-zero
 * height: it sets layoutReady and, if hasPendingListener was set, attaches onRecordListener to the
 * record button and starts the state and event observers. Recording state is spread over the
 * record button's recordState, this view's recording flag and the fragment callbacks reached
 * through the button's recordListener.
 */
package com.faceunity.fu_ui.widget.camera

import android.content.Context
import android.util.AttributeSet
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.asynclayoutinflater.view.AsyncLayoutInflater
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.faceunity.fu_ui.view.CameraFragment
import com.faceunity.fu_ui.view.CameraFragmentCallbacks
import com.faceunity.fu_ui.view.CameraViewModel
import com.faceunity.fu_ui.widget.custom.RecordBtn
import databinding.LayoutCameraCenterBinding
import callback.InflateListener
import kotlinx.coroutines.launch
import recorder.OnRecordListener

class CameraCenterView : FrameLayout, ViewTreeObserver.OnGlobalLayoutListener{

    lateinit var binding: LayoutCameraCenterBinding

    lateinit var viewMode: CameraViewModel

    /**
     * Set by showRecordingLayout and cleared by showNormalLayout; while true, cancelProgress does
     * nothing.
     */
    var recording = false

    /**
     * Must be assigned before onGlobalLayout runs with hasPendingListener set, since reading an
     * unassigned lateinit property throws.
     */
    lateinit var onRecordListener: OnRecordListener

    /**
     * layoutReady turns true once, in the first layout pass with a measured root;
     * hasPendingListener asks that pass to attach the listener and launch observers.
     */
    var layoutReady = false
    var hasPendingListener = false

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?): super(context, attrs){
        // Inflation completes after the constructor returns, so nothing here reads binding.
        AsyncLayoutInflater(context).inflate(beauty.selfie.camera.R.layout.layout_camera_center, this, InflateListener(this, 21))
    }

    companion object {
        const val DEFAULT_MODE = 0

        /**
         * primaryMode picks the tint shared by the four mode icons and labels, and secondaryMode
         * separately picks the timer and video-tab text color. A value of 1 selects the
         * transparency color and any other value the non-transparent one, e.g. applyTheme(v, 1, 0)
         * tints the modes with the transparency color but the timer with the other.
         */
        fun applyTheme(view: CameraCenterView, primaryMode: Int, secondaryMode: Int) {
            val modeTextColor = if (primaryMode == 1) {
                view.resources.getColor(
                    beauty.selfie.camera.R.color.base_color_transparency_color_filter,
                    null
                )
            } else {
                view.resources.getColor(
                    beauty.selfie.camera.R.color.base_color_no_transparency_color_filter,
                    null
                )
            }

            view.binding.apply {
                mode2IV.setColorFilter(modeTextColor)
                mode2TV.setTextColor(modeTextColor)
                mode3IV.setColorFilter(modeTextColor)
                mode3TV.setTextColor(modeTextColor)
                mode4IV.setColorFilter(modeTextColor)
                mode4TV.setTextColor(modeTextColor)
                mode5IV.setColorFilter(modeTextColor)
                mode5TV.setTextColor(modeTextColor)
            }

            val unselectedColor = if (secondaryMode == 1) {
                view.resources.getColor(
                    beauty.selfie.camera.R.color.base_color_transparency_color_filter,
                    null
                )
            } else {
                view.resources.getColor(
                    beauty.selfie.camera.R.color.base_color_no_transparency_color_filter,
                    null
                )
            }
            view.binding.recordingTimeTV.setTextColor(unselectedColor)
            view.binding.tabVideoTV.setTextColor(unselectedColor)
        }
    }


    /**
     * Moves the record button down by the dimension resource and scales it to 70%; animateExpand
     * returns it to translation 0 and scale 1. The caller's listener is handed to AnimEndListener.
     */
    fun animateShrink(duration: Long, listener: () -> Unit) {
        clearAnimation()
        val targetTranslationY = resources.getDimension(beauty.selfie.camera.R.dimen.camera_center_mode_translation_y)

        binding.recordBtn.animate()
            .translationY(targetTranslationY)
            .scaleX(0.7f)
            .scaleY(0.7f)
            .setDuration(duration)
            .setListener(AnimEndListener(this, listener, 0))
            .start()
    }


    fun animateExpand(duration: Long, listener: () -> Unit) {
        clearAnimation()
        binding.recordBtn.animate()
            .translationY(0f)
            .scaleX(1f)
            .scaleY(1f)
            .setDuration(duration)
            .setListener(AnimEndListener(this, listener, 1))
            .start()
    }


    /**
     * If no lifecycle owner is found on the view tree, neither observer starts. The two collectors
     * run in separate coroutines so one suspending does not hold up the other, and both are
     * cancelled with the owner's lifecycle scope.
     */
    fun launchObservers() {
        findViewTreeLifecycleOwner()?.apply {
            lifecycleScope.launch {
                observeCenterState(this@apply, this@CameraCenterView)
            }
            lifecycleScope.launch {
                observeCenterEvents(this@apply, this@CameraCenterView)
            }
        }
    }


    /**
     * Acts only when not recording and after layout. If the button's recordState is 1, it stops
     * progress updates, resets the progress color and reports onRecordStop; for any other state it
     * starts recording instead. A non-null listener must be a CameraFragmentCallbacks, or the cast
     * throws.
     */
    fun cancelProgress() {
        if (!recording && layoutReady) {
            val recordBtn: RecordBtn = binding.recordBtn
            if (recordBtn.recordState == 1) {
                // A null token removes every pending callback and message on that handler.
                recordBtn.progressHandler.removeCallbacksAndMessages(null)
                recordBtn.progressColor = recordBtn.resources.getColor(beauty.selfie.camera.R.color.record_btn_progress, null)
                val listener = recordBtn.recordListener
                if (listener != null) {
                    (listener as CameraFragmentCallbacks).onRecordStop()
                }
                recordBtn.invalidate()
            } else {
                recordBtn.startRecording()
            }
        }
    }


    /**
     * The flag is cleared before notifying, so onRecordFinish fires once per time awaitingFinish
     * is set; a null listener at that point throws.
     */
    fun stopRecording() {
        val recordBtn: RecordBtn = binding.recordBtn
        if (recordBtn.awaitingFinish) {
            recordBtn.awaitingFinish = false
            val listener = recordBtn.recordListener
            (listener!! as CameraFragmentCallbacks).onRecordFinish()
        }
        recordBtn.invalidate()
    }


    /**
     * Mirrors the recordState-1 branch of cancelProgress but paints the theme pink color and
     * reports an interruption to the fragment; it ignores recording and layoutReady.
     */
    fun restoreIdleColor() {
        val recordBtn: RecordBtn = binding.recordBtn
        if (recordBtn.recordState == 1) {
            recordBtn.progressHandler.removeCallbacksAndMessages(null)
            recordBtn.progressColor = recordBtn.resources.getColor(beauty.selfie.camera.R.color.theme_pink_color, null)
            val listener = recordBtn.recordListener
            if (listener != null) {
                CameraFragment.onRecordInterrupted((listener as CameraFragmentCallbacks).fragment)
            }
            recordBtn.invalidate()
        }
    }


    /**
     * Hides the four option buttons while the timer layout shows; showNormalLayout undoes exactly
     * these changes.
     */
    fun showRecordingLayout() {
        recording = true
        binding.recordingLayout.visibility = VISIBLE
        binding.lockAspectRatioBtn.visibility = GONE
        binding.sensorBtn.visibility = GONE
        binding.lightBtn.visibility = GONE
        binding.hdrBtn.visibility = GONE
    }


    fun showNormalLayout() {
        recording = false
        binding.recordingLayout.visibility = GONE
        binding.lockAspectRatioBtn.visibility = VISIBLE
        binding.sensorBtn.visibility = VISIBLE
        binding.lightBtn.visibility = VISIBLE
        binding.hdrBtn.visibility = VISIBLE
    }


    /**
     * Passes where the root height is still 0 are ignored, so the listener stays registered until
     * the root is measured; removing it first keeps the pending setup from running again.
     */
    override fun onGlobalLayout() {
        if (binding.rootLayout.height != 0) {
            viewTreeObserver.removeOnGlobalLayoutListener(this)
            layoutReady = true
            if (hasPendingListener) {
                binding.recordBtn.setOnRecordListener(onRecordListener)
                launchObservers()
            }
        }
    }


    fun setRecordMax(maxDuration: Long) {
        binding.recordBtn.setMax(maxDuration)
    }


    /**
     * progress is in milliseconds and is shown as HH:MM:SS, hours printing 00 when zero. E.g.
     * 3725400 ms gives 3725 s, 62 minutes, 1 hour, m = 2, s = 5, shown as 01:02:05; leftover
     * milliseconds are truncated.
     */
    fun setRecordProgress(progress: Long) {
        val totalSeconds = progress / 1000

        val minutes = totalSeconds / 60
        val hours = minutes / 60
        val s = totalSeconds - minutes * 60
        val m = minutes - hours * 60

        val sb = java.lang.StringBuilder()
        if (hours > 0) {
            if (hours < 10) {
                sb.append('0')
            }
            sb.append(hours)
            sb.append(':')
        } else {
            sb.append("00:")
        }
        if (m < 10) {
            sb.append('0')
        }
        sb.append(m)
        sb.append(':')

        if (s < 10) {
            sb.append('0')
        }
        sb.append(s)

        binding.recordingTimeTV.text = sb.toString()
        // The button receives the raw millisecond value, not the truncated seconds.
        binding.recordBtn.setVideoProgress(progress)
    }
}
