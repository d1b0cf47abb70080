package billing

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.faceunity.camera7.R
import com.faceunity.camera7.subscribe.ProductInfo
import fenvaro.iab.lib.vip.VipBillingConfig
import offers.Offer

/**
 * The credit packs' billing: the packs (the one-time products "credits_products") from the store
 * that the VIP billing connects to, and their purchase. The credits page registers how each pack's
 * offer becomes a list entry. With no store the packs fail to load (null).
 */
class BillingManager {
    private var productInfoProvider: ((Context, Offer) -> ProductInfo)? = null

    fun setProductInfoProvider(provider: (Context, Offer) -> ProductInfo) {
        productInfoProvider = provider
    }

    suspend fun loadOffers(context: Context): List<Offer>? =
        VipBillingConfig.instance.billingManager.queryInAppProductDetails(context.resources.getStringArray(R.array.credits_products))

    fun productInfo(context: Context, offer: Offer): ProductInfo = productInfoProvider!!(context, offer)

    suspend fun purchase(activity: FragmentActivity, offer: Offer) =
        VipBillingConfig.instance.billingManager.launchPurchaseFlow(activity, offer)

    companion object {
        val instance by lazy { BillingManager() }
    }
}
