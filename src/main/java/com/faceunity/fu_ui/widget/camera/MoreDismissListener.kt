package com.faceunity.fu_ui.widget.camera

import android.content.Context
import android.view.animation.AnimationUtils
import android.widget.PopupWindow

/** When the "more" popup closes, the tool bar that faded out for it fades back in. */
class MoreDismissListener(val toolBar: CameraToolBarView, val context: Context) : PopupWindow.OnDismissListener {
    override fun onDismiss() {
        toolBar.binding.toolBarLayout.startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_in))
    }
}
