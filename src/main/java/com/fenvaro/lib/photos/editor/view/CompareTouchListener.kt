package com.fenvaro.lib.photos.editor.view

import android.view.MotionEvent
import android.view.View
import com.faceunity.fu_ui.view.filter.BaseFilterFragment

/**
 * A compare button's touch listener, kind choosing the owner. Kind 4, the filter panel
 * (BaseFilterFragment): while the button is held the effects are off, so the original shows; on
 * release or cancel they are on again.
 */
class CompareTouchListener(val owner: Any?, val kind: Int) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        if (kind != 4) return false
        val viewModel = (owner as BaseFilterFragment).viewModel
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> viewModel.setMakeupEnabled(false)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> viewModel.setMakeupEnabled(true)
        }
        return true
    }
}
