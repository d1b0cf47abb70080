/*
 * Loads a rewarded ad through two ad units in order, primary then secondary. The IDs come from
 * subclass hooks and the request from fetchAd. An empty primary ID, or a primary error passed to
 * onError, moves on to the secondary unit. An empty or failed secondary clears loading and reports
 * to the callback, which ends the chain.
 */
package com.fenvaro.promotion.ads.rule

import android.app.Application
import android.content.Context
import android.text.TextUtils
import app.editor.listener.CombinedListener
import app.editor.listener.ResultListener

abstract class RewardedAdLoader {
    /**
     * This class never sets it to true; it clears it only when the secondary unit is empty or
     * fails.
     */
    var loading = false

    fun loadPrimaryAd(context: Context, source: Int, callback: ResultListener?) {
        val adUnitId = getPrimaryAdUnitId(context, source)

        if (TextUtils.isEmpty(adUnitId)) {
            checkApplication(context)
            loadSecondaryAd(context, source, callback)
            return
        }

        // A failed primary request goes to the secondary unit with the same source and callback,
        // just as an empty ID does.
        fetchAd(context, adUnitId, callback) {
            checkApplication(context)
            loadSecondaryAd(context, source, callback)
        }
    }

    fun loadSecondaryAd(context: Context, source: Int, callback: ResultListener?) {
        val adUnitId = getSecondaryAdUnitId(context, source)

        if (TextUtils.isEmpty(adUnitId)) {
            checkApplication(context)
            loading = false
            callback?.onMessage("AdUnitId is empty")
            return
        }

        // The error text from the secondary request reaches the callback unchanged once loading is
        // cleared.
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

    /**
     * onError is nullable here, yet both load methods always pass a lambda.
     */
    abstract fun fetchAd(
        context: Context,
        primaryId: String,
        callback: ResultListener?,
        onError: ((String) -> Unit)?,
    )

    abstract fun getDefaultAdUnitId(context: Context): String

    abstract fun getPrimaryAdUnitId(context: Context, source: Int): String

    abstract fun getSecondaryAdUnitId(context: Context, source: Int): String
}
