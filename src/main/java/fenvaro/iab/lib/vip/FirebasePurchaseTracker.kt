/*
 * Reports a completed store purchase to Firebase Analytics as a purchase event, keyed by the
 * purchase token. handlePurchase takes the purchase's first product id: if it equals the config's
 * contribution string, it looks up the subscription offer matching the purchase's profile id, and
 * otherwise the in-app product with that id. The item id, price and currency then come from the
 * matched offer. If any lookup finds nothing, it returns without logging.
 */
package fenvaro.iab.lib.vip

import android.content.Context
import android.os.Bundle
import app.billing.PurchaseWrapper
import com.google.firebase.analytics.FirebaseAnalytics
import fenvaro.iab.lib.core.BillingManager

class FirebasePurchaseTracker(
    val config: VipBillingConfig,
    context: Context
) : BillingManager(context), VipBillingManager {

    override val vipManager: VipBillingConfig get() = config

    /** One id for this install, kept with the VIP state, that the store ties the subscription to. */
    override fun getObfuscatedAccountId(): String {
        // The id is generated only when none is stored and is saved at once, so later calls return
        // the same value.
        val prefs = config.preferencesHolder.value
        return prefs.getString("obfuscatedAccountId", null)
            ?: java.util.UUID.randomUUID().toString().also { prefs.edit().putString("obfuscatedAccountId", it).apply() }
    }

    override suspend fun handlePurchase(purchase: PurchaseWrapper) {
        val purchaseToken = purchase.purchase.purchaseToken
        // A purchase with no products logs nothing.
        val id = purchase.purchase.products.firstOrNull() ?: return
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.TRANSACTION_ID, purchaseToken)
        if (id == config.getString(R.string.contribution_available)) {
            // A null offer list ends the call with no event.
            val offers = config.querySubscriptionOffers() ?: return
            val accountId = purchase.purchase.accountIdentifiers?.obfuscatedProfileId
            // the profile id holds "<productId>-<basePlanId>" of the bought offer
            val offer = offers.firstOrNull { offer ->
                accountId == "${offer.subscriptionOffer.productId}-${offer.subscriptionOffer.offerDetails.basePlanId}"
            } ?: return
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, accountId)
            // Micros become whole units, so 4_990_000 gives 4.99.
            bundle.putDouble(
                FirebaseAnalytics.Param.VALUE,
                offer.subscriptionOffer.priceAmountMicros.toDouble() / 1_000_000
            )
            bundle.putString(
                FirebaseAnalytics.Param.CURRENCY,
                offer.subscriptionOffer.pricingPhases.first().priceCurrencyCode
            )
        } else {
            val offer = config.queryInAppProducts()?.firstOrNull {
                it.inAppProduct.productId == id
            } ?: return
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, id)
            bundle.putDouble(
                FirebaseAnalytics.Param.VALUE,
                offer.inAppProduct.priceAmountMicros.toDouble() / 1_000_000
            )
            // Without one-time offer details, the currency falls back to "USD".
            bundle.putString(
                FirebaseAnalytics.Param.CURRENCY,
                offer.inAppProduct.productDetails.oneTimePurchaseOfferDetails?.priceCurrencyCode ?: "USD"
            )
        }
        // Reached only when the product id and its offer were both found.
        FirebaseAnalytics.getInstance(config.context).logEvent(
            FirebaseAnalytics.Event.PURCHASE,
            bundle
        )
    }
}
