package fenvaro.iab.lib.vip.utils.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** The purchase area's background: at least as tall as the offer rows it lies behind. */
class _ScrollFixView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    fun setItemCount(count: Int, itemHeight: Int) {
        minimumHeight = count * itemHeight
        requestLayout()
    }
}
