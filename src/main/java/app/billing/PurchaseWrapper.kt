package app.billing

import com.android.billingclient.api.Purchase

class PurchaseWrapper(val purchase: Purchase) {
    fun hasAnyProductId(vararg ids: String): Boolean {
        // True when any given id equals an entry of purchase.a(); passing no ids gives false.
        return ids.any { id -> purchase.a().any { it == id } }
    }
}
