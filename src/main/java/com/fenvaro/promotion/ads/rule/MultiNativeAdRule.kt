package com.fenvaro.promotion.ads.rule

import adshow.AdShowCallback
import android.content.Context
import android.text.TextUtils
import android.view.ViewGroup
import app.ads2.AdWrapper
import app.editor.listener.ReadyResultListener
import com.fenvaro.promotion.ads.helper.f

/**
 * Base of the native rules that load several ads at once (ads.nativead.NativeAdProvider): c, e and
 * d give the primary, secondary and default unit ids, j loads from one unit, i preloads, a shows,
 * b clears and k binds an ad to a view. g tries the default unit, then the primary and the
 * secondary unit for source 4628, as NativeAdRule.loadAd; the last one tells the listener.
 */
abstract class MultiNativeAdRule {
    fun g(context: Context, container: ViewGroup?, adCount: Int, scenario: String, orientation: Int, listener: f?) {
        val adUnit = d(context)
        if (TextUtils.isEmpty(adUnit)) {
            loadPrimary(context, container, adCount, scenario, orientation, listener)
            return
        }
        j(context, container, adUnit, adCount, scenario, 0, orientation, listener) { _, code ->
            loadPrimary(context, container, code, scenario, orientation, listener)
        }
    }

    private fun loadPrimary(context: Context, container: ViewGroup?, adCount: Int, scenario: String, orientation: Int, listener: ReadyResultListener?) {
        val adUnit = c(context, 4628)
        if (TextUtils.isEmpty(adUnit)) {
            loadSecondary(context, container, adCount, scenario, orientation, listener)
            return
        }
        j(context, container, adUnit, adCount, scenario, 0, orientation, listener) { _, code ->
            loadSecondary(context, container, code, scenario, orientation, listener)
        }
    }

    private fun loadSecondary(context: Context, container: ViewGroup?, adCount: Int, scenario: String, orientation: Int, listener: ReadyResultListener?) {
        val adUnit = e(context, 4628)
        if (TextUtils.isEmpty(adUnit)) {
            listener?.onMessage("AdUnitId is empty")
            return
        }
        j(context, container, adUnit, adCount, scenario, 0, orientation, listener) { message, _ ->
            listener?.onMessage(message)
        }
    }

    abstract fun c(context: Context, source: Int): String

    abstract fun e(context: Context, source: Int): String

    abstract fun d(context: Context): String

    abstract fun i(context: Context, source: Int, helper: f?)

    abstract fun j(context: Context, container: ViewGroup?, adUnitId: String, adCount: Int, scenario: String, adChoicePosition: Int, orientation: Int, adPaddingController: ReadyResultListener?, adActionCallback: ((String, Int) -> Unit)?)

    abstract fun a(context: Context?, container: ViewGroup?, key: String?, source: Int, callback: AdShowCallback?)

    abstract fun b(container: ViewGroup?)

    abstract fun k(adWrapper: AdWrapper, nativeAdView: ViewGroup): Boolean
}
