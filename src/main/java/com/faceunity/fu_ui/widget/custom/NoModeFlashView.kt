/*
 * Shows a full-window flash by fading this view in over 100 ms and forcing the host window's
 * screenBrightness to full, then fades it out and restores the brightness. showFlash stores the
 * previous brightness in savedBrightness and hideFlash writes it back, so hideFlash restores the
 * right value only after a showFlash. hideFlash does nothing unless the view is visible.
 */
package com.faceunity.fu_ui.widget.custom

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.AlphaAnimation
import androidx.fragment.app.FragmentActivity
import app.gesture.NullAnimationListener

class NoModeFlashView @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
    View(context, attrs, defStyleAttr) {
    val animationListener: NullAnimationListener = NullAnimationListener()
    /**
     * Window brightness read just before the flash. It is written back unchanged, including a
     * negative value, which the platform uses to mean no override.
     */
    var savedBrightness = 0f

    fun showFlash(host: FragmentActivity) {
        this.visibility = VISIBLE
        val alphaAnimation = AlphaAnimation(0.0f, 1.0f)
        // fillAfter keeps the final alpha of 1 after the 100 ms fade, so the view stays opaque
        // until hideFlash runs.
        alphaAnimation.fillAfter = true
        alphaAnimation.duration = 100
        alphaAnimation.setAnimationListener(animationListener)
        startAnimation(alphaAnimation)

        // Read before the brightness is overwritten with 1.0 below, so hideFlash can put the old
        // value back.
        savedBrightness = host.getWindow().getAttributes().screenBrightness
        val window = host.getWindow()
        val layoutParams = window.getAttributes()
        layoutParams.screenBrightness = 1.0f
        window.setAttributes(layoutParams)
    }

    /** The front camera's screen flash for a shot (FragmentAction): as showFlash. */
    fun attach(host: FragmentActivity) = showFlash(host)

    fun hideFlash(activity: Activity) {
        // This guard makes repeated hideFlash calls no-ops, and it stops savedBrightness being
        // written when no flash is showing.
        if (this.visibility == VISIBLE) {
            this.visibility = GONE
            val alphaAnimation = AlphaAnimation(1.0f, 0.0f)
            alphaAnimation.fillAfter = true
            alphaAnimation.duration = 100
            alphaAnimation.setAnimationListener(animationListener)
            startAnimation(alphaAnimation)

            val savedValue = savedBrightness
            val window = activity.getWindow()
            val layoutParams = window.getAttributes()
            layoutParams.screenBrightness = savedValue
            window.setAttributes(layoutParams)
        }
    }
}
