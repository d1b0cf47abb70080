/*
 * Wraps a one-time-purchase offer and a base offer as an Offer. The discount is the share by which
 * the offer's micro price is below the base price, and the original price is shown only when that
 * share is not zero.
 */
package app.billing2

import android.content.Context
import billing.ProductOffer
import offers.describeOffer

class DiscountedOffer(
    val offer: ProductOffer,
    val baseOffer: ProductOffer,
) : Offer {
    override val originalPrice: String?
        get() = when {
            discountFraction == 0f -> null
            else -> baseOffer.productDetails.oneTimePurchaseOfferDetails?.formattedPrice ?: ""
        }

    override fun hasIntroPrice(): Boolean = offer.introPrice != null

    override fun getDiscountLabel(context: Context): String? = null

    override val discountFraction: Float
        get() = offer.priceMicros().let { amount ->
            val baseAmount = baseOffer.priceMicros()
            when {
                // Example: an offer of 3,000,000 micros against a base of 4,000,000 gives 1 − 0.75
                // = 0.25. An equal or higher offer price gives 0 rather than a negative share.
                amount >= baseAmount -> 0f
                else -> 1f - amount.toFloat() / baseAmount
            }
        }

    override val displayName: String
        get() = describeOffer(this)

    override fun getPeriodLabel(context: Context): String {
        val formattedPrice = offer.productDetails.oneTimePurchaseOfferDetails?.formattedPrice ?: ""
        return context.getString(2131952518, formattedPrice)
    }
}
