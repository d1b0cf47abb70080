package com.fenvaro.promotion.ads.admob

import com.google.android.gms.ads.nativead.NativeAd

/** The callbacks run with each native ad that loads, before it is bound to its container. */
class AdmobAdManager {
    val nativeAdCallbacks = ArrayList<(NativeAd) -> Unit>()

    companion object {
        @JvmStatic
        val instance = AdmobAdManager()
    }
}
