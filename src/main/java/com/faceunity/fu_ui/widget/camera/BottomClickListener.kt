package com.faceunity.fu_ui.widget.camera

import android.view.View
import com.fenvaro.camera.makeup.cam.editor.FinishOrBillingAction

/**
 * The camera bar's clicks (MultiTypeCallback kind 21): kind 0 on a mode label (filter, photo,
 * video) switches the mode; kind 1 on the end frame, which holds the VIP badge that the bar hides
 * for VIP users, opens the subscription screen as the other pro entries do.
 */
class BottomClickListener(val bottomView: CameraBottomView, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> CameraBottomView.onModeViewClick(bottomView, view)
            else -> bottomView.lifecycleOwner?.let { FinishOrBillingAction(it, 4).invoke() }
        }
    }
}
