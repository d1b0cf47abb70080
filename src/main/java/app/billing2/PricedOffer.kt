/*
 * Presents a subscription offer against a base subscription offer through the Offer interface. The
 * discount and original price compare the micro prices of the two offers. The labels read the
 * first pricing phase, whose billing period picks the string resource that formats the price. Only
 * quarterly offers also get a per-month discount label.
 */
package app.billing2

import android.content.Context
import billing.Lifetime
import billing.Monthly
import billing.Quarterly
import billing.SubscriptionOffer
import billing.Weekly
import billing.Yearly
import offers.describeOffer
import pricing.getBillingPeriod
import java.util.Locale

class PricedOffer(
    val offer: SubscriptionOffer,
    val baseOffer: SubscriptionOffer,
) : Offer {
    override val originalPrice: String?
        get() = when (discountFraction) {
            0f -> null
            else -> baseOffer.pricingPhases().first().formattedPrice
        }

    override fun hasIntroPrice(): Boolean = offer.introEligible

    override fun getDiscountLabel(context: Context): String? {
        // Every period other than quarterly returns null, so only quarterly offers carry a
        // discount label.
        if (offer.period != Quarterly) return null
        val pricingPhase = offer.pricingPhases().first()
        val period = getBillingPeriod(pricingPhase)

        if (period == Lifetime) return pricingPhase.formattedPrice

        val isLifetime = getBillingPeriod(pricingPhase) == Lifetime
        // Example: a 90-day phase priced at 30,000,000 micros divides by 3 to 10,000,000, which
        // shows as "10" once ".00" is dropped. A price of 29,970,000 would show "9.99".
        val priceMicros = pricingPhase.priceAmountMicros
        // Spread the price over the number of 30-day months in the period
        val monthlyPrice = if (!isLifetime) priceMicros / (getBillingPeriod(pricingPhase).days / 30) else priceMicros

        // Locale.US keeps the decimal separator as ".", so the ".00" replacement matches on every
        // device locale.
        return context.getString(
            2131952514,
            "%.2f".format(Locale.US, monthlyPrice / 1E6f).replace(".00", "")
        )
    }

    override val discountFraction: Float
        get() = offer.priceMicros().let { amount ->
            val baseAmount = baseOffer.priceMicros()
            when {
                amount >= baseAmount -> 0f
                else -> 1f - amount.toFloat() / baseAmount
            }
        }

    override val displayName: String
        get() = describeOffer(this)

    override fun getPeriodLabel(context: Context): String {
        val pricingPhase = offer.pricingPhases().first()
        val formattedPrice = pricingPhase.formattedPrice
        val billingPeriod = getBillingPeriod(pricingPhase)
        // The when covers all five periods. Lifetime returns the bare formatted price, and the
        // other four wrap it in a period-specific string resource.
        val labelRes = when (billingPeriod) {
            Weekly -> 2131952516
            Monthly -> 2131952514
            Yearly -> 2131952515
            Quarterly -> 2131952517
            Lifetime -> return formattedPrice
        }
        return context.getString(labelRes, formattedPrice)
    }
}
