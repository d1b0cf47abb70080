package fenvaro.iab.lib.vip.cos_view

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import vipsale.SaleState

/** A VIP sale banner (style 3): shows the sale state bound to it, redrawn as its animator runs. */
class KuxunVipSaleBannerView3 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    KuxunVipSaleBaseView(context, attrs) {
    var saleState: SaleState? = null
    var animationFraction = 0f

    override fun bindSaleState(state: SaleState) {
        saleState = state
        invalidate()
    }

    companion object {
        fun applyAnimation(view: KuxunVipSaleBannerView3, animator: ValueAnimator) {
            view.animationFraction = animator.animatedFraction
            view.invalidate()
        }
    }
}
