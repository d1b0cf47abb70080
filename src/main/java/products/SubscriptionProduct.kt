package products

import com.android.billingclient.api.ProductDetails

/** One offer (base plan) of a subscription from the store, and whether it is bought. */
class SubscriptionProduct(
    val productDetails: ProductDetails,
    val offerDetails: ProductDetails.SubscriptionOfferDetails,
    val purchased: Boolean
) {
    val productId: String get() = productDetails.productId
    val pricingPhases: List<ProductDetails.PricingPhase> get() = offerDetails.pricingPhases.pricingPhaseList
    /** The price of the first phase, the one a purchase pays first. */
    val priceAmountMicros: Long get() = pricingPhases.firstOrNull()?.priceAmountMicros ?: 0L
}
