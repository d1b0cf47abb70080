package store

import android.content.Context
import app.billing2.Offer
import app.billing2.PricedOffer

/** An item of KuxunVipFragment's store: one offer of the VIP billing config, preselected when the store recommends it. */
open class VipItem(val offer: Offer) {
    val isPreferred: Boolean get() = offer.isRecommended()

    /** The line under the list: the offer's per-month price, when it has one. */
    fun tips(context: Context): CharSequence? = offer.getDiscountLabel(context)

    companion object {
        fun of(offer: Offer): VipItem = when {
            offer.isRecommended() -> RecommendedItem(offer)
            offer is PricedOffer -> SubscriptionItem(offer)
            else -> VipItem(offer)
        }
    }
}

/** The offer the store recommends: the screen highlights it and offers it in a dialog. */
class RecommendedItem(offer: Offer) : VipItem(offer)

/** A subscription: its period in days, counted in 30-day months (a year is 360), and whether it starts with a free trial. */
class SubscriptionItem(offer: PricedOffer) : VipItem(offer) {
    val product = Product(
        offer.offer.period.days.let { if (it >= 30) it / 30 * 30 else it },
        offer.offer.pricingPhases().any { it.priceAmountMicros == 0L }
    )

    class Product(val period: Int, val hasTrial: Boolean)
}
