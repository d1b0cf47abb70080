package billing

import android.content.Context
import com.faceunity.camera7.subscribe.ProductInfo
import offers.Offer

/** The credit packs' billing: the credits page registers how each pack's offer becomes a list entry. */
class BillingManager {
    private var productInfoProvider: ((Context, Offer) -> ProductInfo)? = null

    fun setProductInfoProvider(provider: (Context, Offer) -> ProductInfo) {
        productInfoProvider = provider
    }

    companion object {
        val instance by lazy { BillingManager() }
    }
}
