/*
 * Creates the billing and ads manager during App Startup and records the user's VIP state. The
 * manager is taken from a Hilt entry point on the application context and treated as a
 * VipAdManager. Its isVip() result is written as "is_purchased" into the default SharedPreferences
 * held in j_2.R. The same manager is then returned as this initializer's result.
 */
package com.faceunity.fu_ui.startup

import android.content.Context
import android.preference.PreferenceManager
import androidx.startup.Initializer
import billing.InAppBillingAndAdsManager
import com.fenvaro.camera.beauty.fu.data.base.MyWorkManagerInitializer
import fenvaro.iab.lib.core.utils.startup.KuxunProductsInitializer
import com.facebook.appevents.j_2
import com.faceunity.camera7.hilt.VipAdManager
import dagger.hilt.EntryPoints
import entrypoint.AppEntryPoint

class InAppBillingAndAdsInitializer : Initializer<InAppBillingAndAdsManager> {
    lateinit var inAppBillingAndAdsManager: InAppBillingAndAdsManager

    override fun dependencies(): List<Class<out Initializer<*>>> {
        // Declares MyWorkManagerInitializer as a prerequisite, so App Startup creates it first, and
        // KuxunProductsInitializer, which sets the VIP preferences (r_2.y) that VipAdManager reads.
        return listOf(MyWorkManagerInitializer::class.java, KuxunProductsInitializer::class.java)
    }

    override fun create(context: Context): InAppBillingAndAdsManager {

        // Throws IllegalStateException when no application context is available, because the Hilt
        // entry point lookup needs it.
        val applicationContext = context.applicationContext
            ?: throw IllegalStateException()

        val entryPoint = EntryPoints.get(applicationContext, AppEntryPoint::class.java)
        inAppBillingAndAdsManager = entryPoint.inAppBillingAndAdsProvider.get()

        // The cast throws ClassCastException if the provider supplies any other implementation.
        val inAppBillingAndAdsManager = inAppBillingAndAdsManager as VipAdManager
        val isPremiumUser = inAppBillingAndAdsManager.isVip()
        val context = inAppBillingAndAdsManager.context
        // j_2.R is assigned only while it is still null, so an instance set earlier is reused.
        if (j_2.R == null) {
            j_2.R = PreferenceManager.getDefaultSharedPreferences(context)
        }
        // apply() updates the in-memory preferences at once and writes them to disk
        // asynchronously.
        j_2.R.edit()
            .putBoolean("is_purchased", isPremiumUser)
            .apply()

        return this.inAppBillingAndAdsManager
    }

}
