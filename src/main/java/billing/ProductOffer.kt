package billing

import com.android.billingclient.api.ProductDetails
import products.InAppProduct

/** A one-time product of the store as the VIP screens price it; introPrice is its introductory price if it has one. */
class ProductOffer(val inAppProduct: InAppProduct, val introPrice: String? = null) {
    val productDetails: ProductDetails get() = inAppProduct.productDetails

    fun priceMicros(): Long = inAppProduct.priceAmountMicros
}
