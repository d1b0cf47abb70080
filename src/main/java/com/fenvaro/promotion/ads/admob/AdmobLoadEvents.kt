package com.fenvaro.promotion.ads.admob

import android.view.View

/** The callbacks run with each banner that loads, before it is attached to its container. */
class AdmobLoadEvents {
    val adLoadedCallbacks = ArrayList<(View) -> Unit>()

    companion object {
        @JvmStatic
        val instance = AdmobLoadEvents()
    }
}
