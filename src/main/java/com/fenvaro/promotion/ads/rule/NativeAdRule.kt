package com.fenvaro.promotion.ads.rule

import android.content.Context
import android.text.TextUtils
import android.view.ViewGroup
import app.ads2.AdWrapper
import app.dispatch.AdSizeOptions
import app.editor.listener.ReadyResultListener
import com.fenvaro.promotion.ads.helper.AdsHelperCallback

/**
 * Base of the native ad rules that bind their ads themselves (ads.nativead.NativeAdLoader). Its
 * loadAd tries the default unit, then the primary and the secondary unit for source 4628, like
 * NativeAdLoader.loadAd; an empty id or a load error moves on, and the last one tells the listener.
 * cache holds the ad shown in each container; attachedGroups the containers waiting for one.
 */
abstract class NativeAdRule {
    val cache = HashMap<ViewGroup, AdWrapper>()
    val attachedGroups = HashSet<ViewGroup>()

    /** The ads that AdLoadHandler maps to their containers: the same map as cache. */
    val nativeAdMap: HashMap<ViewGroup, AdWrapper>
        get() = cache

    /** The containers that AdLoadHandler binds a loaded ad to: the attached ones. */
    val pendingViews: HashSet<ViewGroup>
        get() = attachedGroups

    fun loadAd(context: Context, container: ViewGroup, source: Int, event: String, closeIconRes: Int, listener: AdSizeOptions?) {
        val adUnit = getDefaultAdUnitId(context)
        if (TextUtils.isEmpty(adUnit)) {
            loadPrimary(context, container, source, event, closeIconRes, listener)
            return
        }
        loadAdUnit(context, container, adUnit, source, event, 0, closeIconRes, listener) { _, code ->
            loadPrimary(context, container, code, event, closeIconRes, listener)
        }
    }

    private fun loadPrimary(context: Context, container: ViewGroup, source: Int, event: String, closeIconRes: Int, listener: ReadyResultListener?) {
        val adUnit = getPrimaryAdUnitId(context, 4628)
        if (TextUtils.isEmpty(adUnit)) {
            loadSecondary(context, container, source, event, closeIconRes, listener)
            return
        }
        loadAdUnit(context, container, adUnit, source, event, 0, closeIconRes, listener) { _, code ->
            loadSecondary(context, container, code, event, closeIconRes, listener)
        }
    }

    private fun loadSecondary(context: Context, container: ViewGroup, source: Int, event: String, closeIconRes: Int, listener: ReadyResultListener?) {
        val adUnit = getSecondaryAdUnitId(context, 4628)
        if (TextUtils.isEmpty(adUnit)) {
            attachedGroups.remove(container)
            listener?.onMessage("AdUnitId is empty")
            return
        }
        loadAdUnit(context, container, adUnit, source, event, 0, closeIconRes, listener) { message, _ ->
            attachedGroups.remove(container)
            listener?.onMessage(message)
        }
    }

    abstract fun clearAdView(container: ViewGroup)

    abstract fun canShowAd(adWrapper: AdWrapper?, nativeAdView: ViewGroup): Boolean

    abstract fun getPrimaryAdUnitId(context: Context, source: Int): String

    abstract fun getDefaultAdUnitId(context: Context): String

    abstract fun getSecondaryAdUnitId(context: Context, source: Int): String

    abstract fun loadAdUnit(context: Context, container: ViewGroup, adUnit: String, source: Int, event: String, index: Int, closeIconRes: Int, listener: ReadyResultListener?, callback: ((String, Int) -> Unit)?)

    abstract fun loadAdWithHelper(context: Context?, source: Int, helperCallback: AdsHelperCallback?)

    abstract fun loadNativeAd(context: Context, container: ViewGroup, value: String, source: Int, listener: AdSizeOptions)
}
