/*
 * Loads an interstitial by asking AdUnitIdProvider for a primary unit and, if that ID is empty or
 * fetchAd reports an error, for a secondary one. The two lookups differ only in the third
 * argument, 8319 versus 8318. Subclasses do the real request in fetchAd, and the loading flag is
 * cleared only when the secondary step ends without an ad.
 */
package com.fenvaro.promotion.ads.rule

import android.app.Application
import android.content.Context
import android.text.TextUtils
import config.AdUnitIdProvider
import app.editor.listener.CombinedListener
import app.editor.listener.ResultListener

abstract class InterstitialAdLoader {
    /**
     * This class only ever sets it to false, when the secondary unit is empty or its request
     * fails.
     */
    var loading = false

    var loaded = false

    fun loadPrimaryAd(context: Context, source: Int, callback: ResultListener?) {
        val adUnitId = AdUnitIdProvider.getAdUnitId(context, source, 8319)
        if (TextUtils.isEmpty(adUnitId)) {
            checkApplication(context)
            loadSecondaryAd(context, source, callback)
            return
        }
        // The onError lambda repeats the empty-ID path, so a failed primary request also moves on
        // to the secondary unit.
        fetchAd(context, adUnitId, callback) {
            checkApplication(context)
            loadSecondaryAd(context, source, callback)
        }
    }

    fun loadSecondaryAd(context: Context, source: Int, callback: ResultListener?) {
        val adUnitId = AdUnitIdProvider.getAdUnitId(context, source, 8318)

        if (TextUtils.isEmpty(adUnitId)) {
            checkApplication(context)
            loading = false
            callback?.onMessage("AdUnitId is empty")
            return
        }

        // A failed secondary request clears loading and reports the error text, which ends the
        // chain.
        fetchAd(context, adUnitId, callback) {
            checkApplication(context)
            loading = false
            callback?.onMessage(it)
        }
    }

    fun checkApplication(context: Context) {
        val application = context.applicationContext

        if (application is Application) {
            if (application is CombinedListener) {
            }
        }
    }

    abstract fun fetchAd(
        context: Context,
        primaryId: String,
        callback: ResultListener?,
        onError: (String) -> Unit,
    )
}
