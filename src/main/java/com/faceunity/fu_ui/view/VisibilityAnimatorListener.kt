package com.faceunity.fu_ui.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/**
 * Type 0 hides the panel controls when the animation starts and runs gestureCallback when it ends.
 * Type 1 shows them again when it ends.
 */
class VisibilityAnimatorListener(
    private val panel: CameraControlPanel,
    private val gestureCallback: () -> Unit,
    private val animationType: Int
) : AnimatorListenerAdapter() {

    override fun onAnimationStart(animation: Animator) {
        when (animationType) {
            0 -> {
                super.onAnimationStart(animation)
                panel.setControlsVisible(false, false)
            }
            else -> super.onAnimationStart(animation)
        }
    }

    override fun onAnimationEnd(animation: Animator) {
        when (animationType) {
            1 -> {
                super.onAnimationEnd(animation)
                // While recording, the controls stay hidden.
                if (!panel.recording) {
                    panel.setControlsVisible(true, false)
                }
            }
            else -> {
                super.onAnimationEnd(animation)
                gestureCallback()
            }
        }
    }

}
