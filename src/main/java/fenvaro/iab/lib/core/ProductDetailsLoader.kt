package fenvaro.iab.lib.core

import com.android.billingclient.api.ProductDetailsResult
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.queryProductDetails

class ProductDetailsLoader(
    private val billingManager: BillingManager,
    private val params: QueryProductDetailsParams
) {
    suspend fun load(): ProductDetailsResult? {
        // Without a client nothing is queried and callers get null rather than a failed result.
        val client = billingManager.getOrConnectClient() ?: return null
        // The query's result is awaited; a disconnected client or an unsupported query still
        // completes it with an empty list.
        return client.queryProductDetails(params)
    }
}
