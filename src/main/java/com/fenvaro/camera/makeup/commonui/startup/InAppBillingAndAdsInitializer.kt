/*
 * Gets the billing-and-ads manager from a Hilt entry point and writes the current purchase state
 * to default shared preferences under "is_purchased". It then returns the manager. The purchase
 * flag is refreshed on every create call, and a() returns an empty list.
 */
package com.fenvaro.camera.makeup.commonui.startup

import G1.b_2
import android.content.Context
import android.preference.PreferenceManager
import com.fenvaro.camera.beauty.editor.HiltCameraBinder
import com.facebook.appevents.j_2
import com.faceunity.camera7.hilt.c_2
import app.di.ModuleComponent
import entrypoint.AppEntryPoint

class InAppBillingAndAdsInitializer : b_2<HiltCameraBinder> {

    lateinit var inAppBillingAndAdsManager: HiltCameraBinder

    override fun create(context: Context): HiltCameraBinder {
        var context = context
        // Using the application context keeps the entry-point lookup off the caller's context; a
        // null application context throws IllegalStateException.
        context = context.applicationContext ?: throw IllegalStateException()
        val hiltEntryPoint: ModuleComponent =
            io.reactivex.exceptions.b_2.d(context, AppEntryPoint::class.java) as ModuleComponent
        inAppBillingAndAdsManager = hiltEntryPoint.inAppBillingAndAdsManagerProvider.get() as HiltCameraBinder
        val purchaseHelper = inAppBillingAndAdsManager.purchaseHelper as c_2
        val preferenceContext = purchaseHelper.a
        val isPurchased = purchaseHelper.c()
        // Store the current purchase state in the default shared preferences
        if (j_2.R == null) {
            // The preferences object is kept in the static field R and built only while R is null,
            // so later calls reuse the same instance.
            j_2.R = PreferenceManager.getDefaultSharedPreferences(preferenceContext)
        }
        j_2.R.edit().putBoolean("is_purchased", isPurchased).apply()
        return inAppBillingAndAdsManager
    }

    override fun a(): List<Class<out b_2<*>>> {
        return emptyList()
    }
}
