package products

import app.billing.PurchaseWrapper
import com.android.billingclient.api.ProductDetails

/** A one-time product from the store, with the purchase of it if there is one. */
class InAppProduct(val productDetails: ProductDetails, val purchase: PurchaseWrapper?) {
    val productId: String get() = productDetails.productId
    val priceAmountMicros: Long get() = productDetails.oneTimePurchaseOfferDetails?.priceAmountMicros ?: 0L
}
