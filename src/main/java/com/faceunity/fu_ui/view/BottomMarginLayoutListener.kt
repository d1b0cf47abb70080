/*
 * Keeps the capture fragment's bottom bar clear of the navigation bar. On each global layout it
 * compares the root height and navigation bar height with the values cached on the fragment, and
 * only changes the margin when either one differs.
 */
package com.faceunity.fu_ui.view

import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import app.notch.AppHelper

class BottomMarginLayoutListener(val fragment: CaptureFragment) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        var fragment = this.fragment
        if (fragment.lastHeight != fragment.binding.root.height || fragment.lastMargin != AppHelper.getNavigationBarHeight(
                fragment.getActivity()
            )
        ) {
            fragment.lastHeight = fragment.binding.root.height
            fragment.lastMargin = AppHelper.getNavigationBarHeight(fragment.getActivity())
            // The cache check stops a loop: setLayoutParams requests another layout pass, which
            // fires this listener again.
            var lp: ConstraintLayout.LayoutParams = fragment.binding.bottomBar.getLayoutParams() as ConstraintLayout.LayoutParams
            lp.bottomMargin = AppHelper.getNavigationBarHeight(fragment.getActivity())
            fragment.binding.bottomBar.setLayoutParams(lp)
        }
    }
}
