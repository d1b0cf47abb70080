package fenvaro.iab.lib.vip

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import app.billing.PurchaseWrapper
import app.billing2.DiscountedOffer
import app.billing2.Offer
import app.billing2.PricedOffer
import billing.ProductOffer
import billing.SubscriptionOffer
import billingstate.EmptyState
import billingstate.ErrorState
import billingstate.LifetimeState
import billingstate.LoadedState
import billingstate.OfferState
import com.android.billingclient.api.Purchase
import com.facebook.appevents.r_2
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * The VIP subscription's products (the subscription id and the one-time ids from the resources),
 * the offers the VIP screens list, and the VIP state that restoring purchases keeps. With no store
 * the offers fail to load and the user stays unpaid.
 */
class VipBillingConfig(val context: Context) {
    val subscriptionIds: Array<String> = arrayOf(getString(R.string.contribution_available))
    val inAppIds: Array<String> = context.resources.getStringArray(R.array.vip_inapp_products)
    val billingManager = FirebasePurchaseTracker(this, context)
    val preferencesHolder: Lazy<SharedPreferences> = lazy { r_2.y.x as SharedPreferences }
    val bundleInfo = BundleInfo(Link(getString(R.string.vip_privacy_url)), Link(getString(R.string.vip_terms_url)))
    val offerStates = MutableSharedFlow<OfferState>(replay = 1)
    val flow get() = offerStates
    private val scope = MainScope()

    fun getString(res: Int): String = context.getString(res)

    /** Subscription offers of the store, or null when the store can't be reached. */
    suspend fun querySubscriptionOffers(): List<SubscriptionOffer>? =
        billingManager.querySubscriptionDetails(subscriptionIds)?.map(::SubscriptionOffer)

    suspend fun queryInAppProducts(): List<ProductOffer>? =
        billingManager.queryInAppProductDetails(inAppIds)?.map { ProductOffer(it) }

    /** VIP when any purchase (not pending) is of a VIP product. */
    fun isVip(purchases: List<PurchaseWrapper>): Boolean = purchases.any {
        it.purchase.purchaseState == Purchase.PurchaseState.PURCHASED && it.hasAnyProductId(*subscriptionIds, *inAppIds)
    }

    suspend fun load() {
        val subscriptions = querySubscriptionOffers()
        val products = queryInAppProducts()
        if (subscriptions == null || products == null) {
            offerStates.emit(ErrorState { scope.launch { load() } })
            return
        }
        if (products.any { it.inAppProduct.purchase != null }) {
            offerStates.emit(LifetimeState(null))
            return
        }
        // Each base plan is listed once: its first promotional offer, priced against the plan itself.
        val offers = mutableListOf<Offer>()
        for ((_, plan) in subscriptions.groupBy { it.subscriptionOffer.productId + "-" + it.subscriptionOffer.offerDetails.basePlanId }) {
            val base = plan.firstOrNull { it.subscriptionOffer.offerDetails.offerId == null } ?: plan.first()
            offers.add(PricedOffer(plan.firstOrNull { it !== base } ?: base, base))
        }
        products.mapTo(offers) { DiscountedOffer(it, it) }
        offerStates.emit(if (offers.isEmpty()) EmptyState else LoadedState(offers))
    }

    suspend fun refresh() = load()

    suspend fun restore() = billingManager.restorePurchases()

    suspend fun purchase(activity: FragmentActivity, offer: Offer) {
        when (offer) {
            is PricedOffer -> billingManager.launchSubscriptionFlow(activity, offer.offer.subscriptionOffer)
            is DiscountedOffer -> billingManager.launchPurchaseFlow(activity, offer.offer.inAppProduct)
        }
    }

    class Link(val url: String) {
        fun openBrowser(context: Context) {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }

    class BundleInfo(val privacy: Link, val terms: Link)

    companion object {
        /** Set up once for the application (ProductsRegistry.initialize). */
        lateinit var instance: VipBillingConfig
    }
}
