package com.fenvaro.promotion.ads.admob

import com.google.android.gms.ads.interstitial.InterstitialAd

/** The callbacks run with each interstitial that loads (AdLoadCallbackImpl). */
class AdmobLoadListeners {
    val listeners = ArrayList<(InterstitialAd) -> Unit>()

    companion object {
        @JvmStatic
        val instance = AdmobLoadListeners()
    }
}
