package com.faceunity.fu_ui.view

import android.view.View

/**
 * Slides a camera menu up into view from below its own height, then runs the given end action.
 */
object MenuAnimator {
    fun show(menu: View, endAction: Runnable) {
        menu.clearAnimation()
        menu.visibility = View.VISIBLE
        menu.translationY = menu.height.toFloat()
        menu.animate().translationY(0f).setDuration(200L).withEndAction(endAction).start()
    }
}
