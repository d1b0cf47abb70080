/*
 * Credits list screen that, on creation, gives the shared BillingManager a provider that builds
 * each offer's ProductInfo from its product id: a credits icon and a localized name holding the
 * credit count.
 */
package com.faceunity.camera7.subscribe

import android.content.Context
import android.os.Bundle
import billing.BillingManager
import credits.BaseCreditsFragment
import credits.CreditsUtils
import offers.Offer
import com.faceunity.camera7.subscribe.ProductInfo
import strings.CreditsStrings

class CreditsListFragment : BaseCreditsFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BillingManager.instance.setProductInfoProvider { context, offer -> createListItem(context, offer) }
    }

    companion object {
        /**
         * The count is turned into text and inserted into the creditsProductName format string.
         */
        fun createListItem(context: Context, offer: Offer): ProductInfo {
            return MyProductInfo(
                offer,
                CreditsUtils.getCreditsIcon(offer.productId),
                context.getString(
                    CreditsStrings.creditsProductName,
                    CreditsUtils.getCreditsCount(offer.productId).toString()
                )
            )
        }
    }

    /**
     * Data class, so equality and hashing compare offer, icon and name.
     */
    data class MyProductInfo(
        override val offer: Offer,
        override val icon: Int,
        override val productName: String
    ) : ProductInfo
}
