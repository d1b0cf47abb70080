/*
 * Sets up ads from a coroutine: run opens a coroutine scope and runs an init task directly on the
 * calling coroutine. The task asks the ads helper's consent manager for consent at most once.
 * Then, if the helper reports that ads can be requested and they are not yet initialized, it
 * initializes them and notifies the ads callback.
 */
package com.faceunity.camera7.view

import ads.AdsCallback
import callbacks.ConsentSuccessCallback
import com.fenvaro.promotion.ads.helper.AdsHelper
import config.AdsConfigProvider
import consent.ConsentSettings
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.coroutineScope
import app.misc.AnalyticsHelper

class AdsStartCoroutine(
    private val activity: MainActivity
) {
    private class AdsInitTask(private val activity: MainActivity) {
        fun run() {
            val analyticsHelper = AnalyticsHelper()
            // Runs only once per process.
            if (!com.facebook.appevents.j_2.U) {
                com.facebook.appevents.j_2.U = true
                val adsHelper = AdsHelper.getInstance(activity.application)
                val adsCallback = AdsCallback(activity, analyticsHelper)
                val consentRequired = Ref.BooleanRef()
                val application = adsHelper.application
                if (application is AdsConfigProvider) {
                    consentRequired.element = false
                }
                // The flag is set before the request goes out, so a second call that reaches this
                // point skips the request.
                if (!adsHelper.consentChecked) {
                    adsHelper.consentChecked = true
                    val consentSettings = ConsentSettings.build(application)
                    val onConsentUpdated = ConsentSuccessCallback(consentRequired, adsHelper, activity, adsCallback, 1)
                    val onConsentError = androidx.privacysandbox.ads.adservices.java.internal.MultiTypeCallback(adsCallback, 13)
                    adsHelper.consentManager.requestConsent(activity, consentSettings, onConsentUpdated, onConsentError)
                }
                // canRequestAds is checked first, so the flag stays unset while ads cannot be
                // requested; getAndSet then tests and claims initialization in one atomic step, so
                // only one caller runs initAds.
                if (adsHelper.canRequestAds() && !adsHelper.adsInitialized.getAndSet(true)) {
                    adsHelper.initAds()
                    adsCallback.onInitialized()
                }
            }
        }
    }

    /**
     * The task runs synchronously inside the scope, and coroutineScope returns once it finishes.
     */
    suspend fun run() {
        coroutineScope {
            AdsInitTask(activity).run()
        }
    }
}
