/*
 * A horizontal scroll view whose fling runs at one fifth of the requested speed.
 */
package com.faceunity.fu_ui.widget.custom

import android.content.Context
import android.util.AttributeSet
import android.widget.HorizontalScrollView
import android.widget.OverScroller

class ModeView(context: Context, attrs: AttributeSet) : HorizontalScrollView(context, attrs) {

    init {
        OverScroller(context)
    }

    override fun fling(velocityX: Int) {
        // Integer division: 2400 becomes 480, and any speed under 5 in magnitude becomes 0.
        val newVelocityX = velocityX / 5  // Reduce velocity
        super.fling(newVelocityX)
    }
}
