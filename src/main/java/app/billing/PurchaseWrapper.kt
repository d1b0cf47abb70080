package app.billing

import com.android.billingclient.api.Purchase

class PurchaseWrapper(val purchase: Purchase) {
    fun hasAnyProductId(vararg ids: String): Boolean {
        // True when any given id equals an entry of purchase.products; passing no ids gives false.
        return ids.any { id -> purchase.products.any { it == id } }
    }
}
