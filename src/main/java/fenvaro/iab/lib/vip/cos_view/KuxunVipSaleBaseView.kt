package fenvaro.iab.lib.vip.cos_view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import vipsale.SaleState

/** The base of the VIP sale views: each shows the sale state that it is bound to. */
abstract class KuxunVipSaleBaseView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {
    var saleState: SaleState? = null
    var animationFraction = 0f

    fun bindSaleState(state: SaleState) {
        saleState = state
        invalidate()
    }
}
