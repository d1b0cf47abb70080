package fenvaro.iab.lib.vip.cos_view

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet

/** The VIP sale icon: shows the sale state bound to it, redrawn as its animator runs. */
class KuxunVipSaleIconView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    KuxunVipSaleBaseView(context, attrs) {
    companion object {
        fun applyAnimation(view: KuxunVipSaleIconView, animator: ValueAnimator) {
            view.animationFraction = animator.animatedFraction
            view.invalidate()
        }
    }
}
