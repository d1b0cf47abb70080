/*
 * Horizontal strip for camera modes that damps flings by passing a fifth of the velocity on, e.g.
 * 5000 becomes 1000.
 */
package com.faceunity.fu_ui.widget.camera

import android.content.Context
import android.util.AttributeSet
import android.widget.HorizontalScrollView
import android.widget.OverScroller

/**
 * 相机模式 mode view
 */
class ModeView(context: Context,attrs: AttributeSet): HorizontalScrollView(context, attrs) {
    init { OverScroller(context) }
    override fun fling(velocityY: Int) { super.fling(velocityY / 5) }
}
