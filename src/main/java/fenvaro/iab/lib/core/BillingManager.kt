/*
 * Manages the Play Billing connection and wraps product queries, purchase acknowledgement,
 * purchase restoration and purchase flows in suspend functions. Every operation gets its client
 * through getOrConnectClient, which holds a mutex while it reuses a ready client or builds a new
 * one through connectWithRetry and startConnection. Query results are combined with the owned
 * purchases from queryPurchases to mark products as owned, and queryPurchases also acknowledges
 * new purchases and passes them to the subclass's handlePurchase. Subscription ownership depends
 * on the profile id "productId-basePlanId" that launchSubscriptionFlow sets when it starts a
 * purchase.
 */
package fenvaro.iab.lib.core

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.ProductType
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.acknowledgePurchase
import com.android.billingclient.api.queryProductDetails
import com.android.billingclient.api.queryPurchasesAsync
import fenvaro.iab.lib.core.utils.SuspendLatch
import fenvaro.iab.lib.vip.VipBillingManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import logging.BillingLogger
import products.InAppProduct
import products.SubscriptionProduct
import app.billing.PurchaseWrapper

abstract class BillingManager(context: Context) {

    /**
     * The application context is kept so that each client built in startConnection does not hold a
     * reference to an activity.
     */
    val appContext: Context = context.applicationContext
    /**
     * Serializes getOrConnectClient so that concurrent callers share one connection attempt and do
     * not each build their own client.
     */
    val connectionMutex = Mutex()

    /**
     * This is the shared client for all calls, and it is null until a connection has succeeded.
     * Only getOrConnectClient replaces it.
     */
    var billingClient: BillingClient? = null

    suspend fun getOrConnectClient(): BillingClient? {
        connectionMutex.lock()
        try {
            val existingClient = billingClient
            if (existingClient?.isReady == true) {
                return billingClient
            }
            // A client that exists but is not ready is ended and dropped before a fresh one is
            // built, so no stale connection is left open.
            existingClient?.let { BillingLogger.endConnection(it) }
            billingClient = null
            // Four retries follow the first attempt, so up to five attempts are made with waits of
            // 100, 200, 300 and 400 ms. On failure the field stays null and callers receive null.
            val newClient = connectWithRetry(4)
            if (newClient != null) {
                billingClient = newClient
            }
            return newClient
        } finally {
            connectionMutex.unlock()
        }
    }

    abstract suspend fun handlePurchase(purchase: PurchaseWrapper)

    abstract fun getObfuscatedAccountId(): String

    /**
     * Returns null when no client could be obtained or the response code is not OK (0). An empty
     * request list is rejected by throwing.
     */
    suspend fun queryProductDetails(productList: ArrayList<QueryProductDetailsParams.Product>): List<ProductDetails>? {
        if (productList.isEmpty()) {
            throw IllegalArgumentException("示例内购:产品列表为empty")
        }

        val params = QueryProductDetailsParams.newBuilder()
            .setProductList(productList)
            .build()

        val productDetailsResult = withContext(Dispatchers.IO) {
            getOrConnectClient()?.queryProductDetails(params)
        }
        BillingLogger.logResult("queryProductDetails", productDetailsResult?.billingResult)
        if (productDetailsResult?.billingResult?.responseCode == 0) {
            return productDetailsResult.productDetailsList
        }
        return null
    }

    /**
     * Pairs each found in-app product with the first owned purchase that lists its id, or with
     * null. If the purchase query fails, every product is treated as unowned.
     */
    suspend fun queryInAppProductDetails(productIds: Array<String>): List<InAppProduct>? {
        if (productIds.isEmpty()) return emptyList()
        val productList = ArrayList(productIds.map { productId ->
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId(productId)
                .setProductType("inapp")
                .build()
        })
        val productDetailsList = queryProductDetails(productList) ?: return null
        if (productDetailsList.isEmpty()) return emptyList()
        val purchaseList = queryPurchases("inapp") ?: emptyList()
        val res = mutableListOf<InAppProduct>()
        for (productDetails in productDetailsList) {
            val purchaseWrapper = purchaseList.find { it.hasAnyProductId(productDetails.productId) }
            res.add(InAppProduct(productDetails, purchaseWrapper))
        }
        return res
    }

    /**
     * Produces one entry for each subscription offer, so a product with two base plans yields two
     * entries. A product that has no offer details is skipped.
     */
    suspend fun querySubscriptionDetails(productIds: Array<String>): List<SubscriptionProduct>? {
        if (productIds.isEmpty()) return emptyList()
        val productList = ArrayList(productIds.map { productId ->
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId(productId)
                .setProductType("subs")
                .build()
        })
        val productDetailsList = queryProductDetails(productList) ?: return null
        if (productDetailsList.isEmpty()) return emptyList()
        val purchaseList = queryPurchases("subs") ?: emptyList()
        val res = mutableListOf<SubscriptionProduct>()
        for (productDetails in productDetailsList) {
            for (offer in productDetails.subscriptionOfferDetails ?: continue) {
                val productId = productDetails.productId
                val basePlanId = offer.basePlanId
                // A purchase counts for this offer when it lists the product and its profile id is
                // empty or equals, for example, "vip-monthly" for product "vip" with base plan
                // "monthly". This separates base plans of the same product.
                val pw = purchaseList.find { wrapper ->
                    wrapper.hasAnyProductId(productId) && wrapper.purchase.accountIdentifiers?.obfuscatedProfileId.let { obfuscatedProfileId ->
                        obfuscatedProfileId.isNullOrEmpty() || obfuscatedProfileId == "$productId-$basePlanId"
                    }
                }
                res.add(SubscriptionProduct(productDetails, offer, pw != null))
            }
        }
        return res
    }

    /**
     * Returns the non-pending purchases of the given type, or null if the query failed or no
     * client was available.
     */
    suspend fun queryPurchases(@ProductType productType: String): List<PurchaseWrapper>? {
        val params = QueryPurchasesParams.newBuilder()
            .setProductType(productType)
            .build()

        val purchaseResult = getOrConnectClient()?.queryPurchasesAsync(params)
        BillingLogger.logResult("queryPurchasesAsync", purchaseResult?.billingResult)
        if (purchaseResult?.billingResult?.responseCode == 0) {
            val nonConsumeList =
                purchaseResult.purchasesList.map { PurchaseWrapper(it) }
                    .filter {
                        it.purchase.purchaseState != Purchase.PurchaseState.PENDING
                    }
            // Only purchases that are not yet acknowledged are handled here. The returned list
            // still holds the wrappers as queried, before acknowledgement.
            val unacknowledgePurchases =
                nonConsumeList.filter { !it.purchase.isAcknowledged }
            // 确认更改
            for (wrapper in unacknowledgePurchases) {
                val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(wrapper.purchase.purchaseToken)
                    .build()
                withContext(Dispatchers.IO) {
                    val acknowledgeResult = getOrConnectClient()?.acknowledgePurchase(acknowledgePurchaseParams)
                    // handlePurchase runs only after acknowledgement succeeds. A failed
                    // acknowledgement leaves the purchase unacknowledged, so the next query tries
                    // it again.
                    if (acknowledgeResult?.responseCode == 0) {
                        handlePurchase(wrapper)
                    }
                }
            }
            return nonConsumeList
        }
        return null
    }

    /**
     * If either query returns null, the method returns before any preference is written, so a
     * failed lookup never clears the stored VIP state.
     */
    suspend fun restorePurchases() {
        val subs = queryPurchases(BillingClient.ProductType.SUBS)
            ?: return
        val purchases =
            queryPurchases(BillingClient.ProductType.INAPP)
                ?: return
        val totals = purchases + subs
        // 由VIP实现根据全部购买记录更新VIP状态
        val vipManager = (this as VipBillingManager).vipManager
        val isVip = vipManager.isVip(totals)
        val sp = vipManager.preferencesHolder.value as SharedPreferences
        val edit = sp.edit()
        val lastVipState = sp.getBoolean("isVipNow", false)
        // isVipNow is written only when the state changes. isVipBefore only ever moves to true
        // here, so once a user has been VIP it stays recorded.
        if (isVip != lastVipState) {
            edit.putBoolean("isVipNow", isVip)
        }
        if (isVip && !sp.getBoolean("isVipBefore", false)) {
            edit.putBoolean("isVipBefore", true)
        }
        edit.apply()
        val idList = mutableListOf<String>()
        for (purchase in totals) {
            idList.addAll(purchase.purchase.products)
        }
        Log.d("ExampleIabApi", "restorePurchase: $idList")
    }

    suspend fun launchPurchaseFlow(activity: FragmentActivity, product: InAppProduct) {
        val builder = BillingFlowParams.newBuilder()
        val productDetailsParamsList = listOf(
            BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(product.productDetails)
                .build()
        )
        builder.setProductDetailsParamsList(productDetailsParamsList)

        val purchaseFlowParams = builder.build()
        // launchBillingFlow is called on the main thread because it starts UI from the given
        // activity. The result is null when no client could be connected.
        val result = withContext(Dispatchers.Main) {
            getOrConnectClient()?.launchBillingFlow(activity, purchaseFlowParams)
        }
        BillingLogger.logResult("launchBillingFlow", result)
    }

    suspend fun launchSubscriptionFlow(
        activity: FragmentActivity,
        subscribe: SubscriptionProduct,
        oldSkus: Array<String> = emptyArray()
    ) {
        val subs = queryPurchases(BillingClient.ProductType.SUBS)
        // An account id already attached to an existing purchase of this product is reused, and
        // only when there is none is one taken from the subclass on the IO dispatcher.
        var obfuscatedAccountId =
            subs?.find { it.hasAnyProductId(subscribe.productId) }?.purchase?.accountIdentifiers?.obfuscatedAccountId
        if (obfuscatedAccountId.isNullOrEmpty()) {
            obfuscatedAccountId = withContext(Dispatchers.IO) {
                getObfuscatedAccountId()
            }
        }
        // 构造 key = productId + "-" + basePlanId
        val offerId = "${subscribe.productId}-${subscribe.offerDetails.basePlanId}"

        val flowParams = BillingFlowParams.newBuilder()
        val productDetailsParamsList = listOf(
            BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(subscribe.productDetails)
                .setOfferToken(subscribe.offerDetails.offerToken)
                .build()
        )
        flowParams.setProductDetailsParamsList(productDetailsParamsList)
        flowParams.setObfuscatedAccountId(obfuscatedAccountId)
        // The profile id written here is the key that querySubscriptionDetails matches to decide
        // which base plan a purchase belongs to.
        flowParams.setObfuscatedProfileId(offerId)
        val purchase =
            subs?.find { it.hasAnyProductId(*oldSkus, subscribe.productId) }

        // 覆盖式升级
        if (oldSkus.isNotEmpty() && !oldSkus.contains(subscribe.productId)) {
            val w =
                subs?.find { it.hasAnyProductId(*oldSkus) }
            w?.purchase?.purchaseToken?.let {
                val subscriptionUpdateParams = BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                    .setOldPurchaseToken(it)
                    .build()
                flowParams.setSubscriptionUpdateParams(
                    subscriptionUpdateParams
                )
            }
        }

        val result = withContext(Dispatchers.Main) {
            getOrConnectClient()?.launchBillingFlow(activity, flowParams.build())
        }
        BillingLogger.logResult("launchBillingFlow", result)
    }

    /**
     * Returns the first client that reports ready. Because the delay grows by 100 ms per retry, a
     * retryTimes of 4 waits at most one second in total.
     */
    suspend fun connectWithRetry(retryTimes: Int): BillingClient? {
        var result = startConnection()
        if (result != null) {
            return result
        }
        for (i in 0 until retryTimes) {
            delay(100 + i * 100L)
            result = startConnection()
            if (result != null) {
                return result
            }
        }
        return null
    }

    /**
     * Builds a new client on each attempt. Its purchase listener only logs, so purchases are
     * processed later when queryPurchases finds them.
     */
    suspend fun startConnection(): BillingClient? {
        // 挂起
        val suspendLatch = SuspendLatch()
        val billingClient = BillingClient.newBuilder(appContext)
            .setListener(PurchasesUpdatedListener { billingResult, _ ->
                BillingLogger.logResult("onPurchasesUpdated", billingResult)
            })
            .enablePendingPurchases(
                PendingPurchasesParams.newBuilder().enableOneTimeProducts().build()
            )
            .build()
        // Both setup finishing and disconnection close the latch that acquire waits on below, so a
        // failed setup still reaches the readiness check.
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingServiceDisconnected() {
                suspendLatch.close()
            }

            override fun onBillingSetupFinished(billingResult: BillingResult) {
                suspendLatch.close()
            }
        })
        // The start count is paired with the end count that BillingLogger.endConnection keeps, and
        // both appear in this log line so unclosed connections can be spotted.
        BillingLogger.startCount++
        Log.d(
            "ExampleIabApi",
            "startConnection:start=${BillingLogger.startCount},end=${BillingLogger.endCount}"
        )
        suspendLatch.acquire()
        // 再次判断连接状态
        if (billingClient.isReady) {
            return billingClient
        }
        // A client that is not ready is ended here so that a failed attempt does not leave a
        // connection open.
        BillingLogger.endConnection(billingClient)
        return null
    }
}
