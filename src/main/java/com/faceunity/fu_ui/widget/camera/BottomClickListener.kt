package com.faceunity.fu_ui.widget.camera

import android.view.View
import com.faceunity.fu_ui.view.sticker.LazyStickerProvider

/**
 * The camera bar's clicks (MultiTypeCallback kind 21): kind 0 on a mode label (filter, photo,
 * video) switches the mode; kind 1 on the end frame, which holds the thumbnail of the latest shot
 * (CallbackFunction kind 3), opens that shot (LazyStickerProvider kind 9).
 */
class BottomClickListener(val bottomView: CameraBottomView, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> CameraBottomView.onModeViewClick(bottomView, view)
            else -> LazyStickerProvider(bottomView, 9).invoke()
        }
    }
}
