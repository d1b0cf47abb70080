/*
 * Shows a countdown number in an inflated text view and restarts a scale animation on each value.
 * When sound is enabled, it plays one sound at 3 and 2 and another at 1. start checks the length
 * and stores the finish callback. showCount displays one value and queues message 1 on tickHandler
 * a second later, which drives the next step. At zero the view hides and the callback runs, and
 * detaching releases the sound pool and drops queued messages.
 */
package com.faceunity.fu_ui.widget.custom

import android.content.Context
import android.media.AudioManager
import android.media.SoundPool
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import functions.ActionCallback
import com.faceunity.fu_ui.R
import com.faceunity.fu_ui.view.ObjectDelegate
import customview.TickHandler
import helper.ViewModelProviderHelper

class CountDownView(mContext: Context, attrs: AttributeSet?) : FrameLayout(mContext, attrs) {
    var remainingSeconds = 0
    var onFinish: ActionCallback = {}
    private val soundPool: SoundPool = SoundPool(1, AudioManager.STREAM_MUSIC, 0)
    private val tickSoundId: Int = soundPool.load(mContext, R.raw.dsdtiaozhuan, 1)
    private val beepSoundId: Int = soundPool.load(mContext, R.raw.dsdpaizhao, 1)
    private val tickAnimation: Animation = AnimationUtils.loadAnimation(mContext, R.anim.ds_scale_drop)
    val tickHandler = TickHandler(this)
    /**
     * Stays null until the ViewModelProviderHelper callback in init supplies it. While it is null,
     * showCount with a non-zero value changes nothing and schedules no further message.
     */
    private var binding: ObjectDelegate? = null
    private var soundEnabled = false

    init {
        ViewModelProviderHelper(mContext, 24).providerViewModelDelegate(R.layout.include_countdowm, this) {
            binding = it
        }
    }

    fun showCount(seconds: Int) {
        remainingSeconds = seconds
        when {
            seconds == 0 -> {
                visibility = View.INVISIBLE
                onFinish.invoke()
            }

            binding != null -> {
                (binding!!.delegate as AppCompatTextView).text = String.format(resources.configuration.locale, "%d", seconds)
                val animation = tickAnimation
                animation.reset()
                (binding!!.delegate as AppCompatTextView).clearAnimation()
                (binding!!.delegate as AppCompatTextView).startAnimation(animation)
                if (soundEnabled){
                    when {
                        seconds == 1 -> {
                            soundPool.play(beepSoundId, 1f, 1f, 0, 0, 1f)
                        }
                        seconds <= 3 -> {
                            soundPool.play(tickSoundId, 1f, 1f, 0, 0, 1f)
                        }
                    }
                }
                tickHandler.sendEmptyMessageDelayed(1, 1000)
            }
        }
    }

    /**
     * Only lengths above 1 run. A value of 1, 0 or below logs a warning and invokes the callback
     * at once without showing anything.
     */
    fun start(seconds: Int, enableSound: Boolean, callback: ActionCallback) {
        if (seconds > 1) {
            soundEnabled = enableSound
            visibility = View.VISIBLE
            onFinish = callback
            showCount(seconds)
        } else {
            Log.w("CountDownView", "Invalid input for countdown timer: $seconds seconds")
            callback.invoke()
        }
    }

    /** The timer's name for start, as the timed burst's ticks call it (CountdownTick). */
    fun startCountdown(seconds: Int, enableSound: Boolean, callback: ActionCallback) = start(seconds, enableSound, callback)

    /**
     * Removing every queued message means no pending tick is delivered after the view leaves the
     * window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        soundPool.release()
        tickHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Rotates the number opposite to the given angle, so 90 gives -90 degrees. binding must
     * already be set.
     */
    fun setOrientation(orientation: Int) {
        (binding!!.delegate as AppCompatTextView).rotation = -orientation.toFloat()
    }
}
