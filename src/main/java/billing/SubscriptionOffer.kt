package billing

import com.android.billingclient.api.ProductDetails
import pricing.getBillingPeriod
import products.SubscriptionProduct

/** A subscription offer of the store as the VIP screens price it. */
class SubscriptionOffer(val subscriptionOffer: SubscriptionProduct) {
    fun pricingPhases(): List<ProductDetails.PricingPhase> = subscriptionOffer.pricingPhases

    /** The store lists an introductory phase only to users eligible for it. */
    val introEligible: Boolean get() = pricingPhases().size > 1

    /** The period of the recurring (last) phase. */
    val period: BillingPeriod get() = getBillingPeriod(pricingPhases().last())

    fun priceMicros(): Long = subscriptionOffer.priceAmountMicros
}
