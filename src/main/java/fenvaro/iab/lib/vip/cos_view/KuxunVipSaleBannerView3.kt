package fenvaro.iab.lib.vip.cos_view

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet

/** A VIP sale banner (style 3): shows the sale state bound to it, redrawn as its animator runs. */
class KuxunVipSaleBannerView3 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    KuxunVipSaleBaseView(context, attrs) {
    companion object {
        fun applyAnimation(view: KuxunVipSaleBannerView3, animator: ValueAnimator) {
            view.animationFraction = animator.animatedFraction
            view.invalidate()
        }
    }
}
