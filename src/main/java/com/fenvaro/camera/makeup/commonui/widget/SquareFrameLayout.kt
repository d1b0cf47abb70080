/*
 * Makes its frame square by passing the width spec as both the width and the height spec, so the
 * height follows the width.
 */
package com.fenvaro.camera.makeup.commonui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class SquareFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    public override fun onMeasure(
        widthMeasureSpec: Int,
        heightMeasureSpec: Int
    ) = super.onMeasure(
        widthMeasureSpec,
        widthMeasureSpec
    )
}
