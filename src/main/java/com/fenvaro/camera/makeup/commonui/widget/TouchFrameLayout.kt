package com.fenvaro.camera.makeup.commonui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The FrameLayout that NestedScrollableHost extends; it leaves touch interception to FrameLayout.
 */
open class TouchFrameLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs)
