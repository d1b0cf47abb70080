package com.fenvaro.lib.photos.editor.view

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

/**
 * A touch listener that hands a view's touches to a gesture detector, kind naming the caller.
 * Kind 7, the camera's "more" popup (StoreTask): its touch area's swipes reach the window's
 * gesture listener.
 */
class GestureTouchListener(val detector: GestureDetector, val kind: Int) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent): Boolean = detector.onTouchEvent(event)
}
