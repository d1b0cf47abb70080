/*
 * Loads a native ad into a ViewGroup through up to three ad units in order: the default unit from
 * getDefaultAdUnitId, the primary unit for source 4628, and the secondary unit in loadFallbackAd.
 * Each step skips ahead when its ID is empty; otherwise it calls loadAdUnit with an onError lambda
 * that starts the next step. Subclasses implement loading, lookup, showing and release.
 * attachedGroups loses a ViewGroup only when the last unit is empty or fails, and resume shows the
 * AdWrapper cached for a ViewGroup.
 */
package com.fenvaro.promotion.ads.rule

import android.app.Application
import android.content.Context
import android.text.TextUtils
import android.view.ViewGroup
import app.ads2.AdWrapper
import com.fenvaro.promotion.ads.helper.AdLoaderHelper
import app.dispatch.AdSizeOptions
import app.editor.listener.CombinedListener
import app.editor.listener.ReadyResultListener

abstract class NativeAdLoader {
    /**
     * Keys and values are untyped; resume looks up a ViewGroup key and ignores any value that is
     * not an AdWrapper.
     */
    val cache = LinkedHashMap<Any, Any>()
    /**
     * This class only removes a group from this set, once the secondary unit is empty or its
     * request fails.
     */
    val attachedGroups = LinkedHashSet<ViewGroup>()

    fun loadAd(
        context: Context,
        viewGroup: ViewGroup,
        layoutResId: Int,
        ratio: String,
        closeIconResId: Int,
        callback: ReadyResultListener?,
    ) {
        // An empty default ID means the chain starts at the primary unit. Otherwise the default
        // unit is tried first, and the primary and secondary units follow on failure.
        val adUnitId = getDefaultAdUnitId(context)

        if (TextUtils.isEmpty(adUnitId)) {
            checkApplication(context)
            val primaryAdUnitId = getPrimaryAdUnitId(context, 4628)
            if (TextUtils.isEmpty(primaryAdUnitId)) {
                checkApplication(context)
                loadFallbackAd(
                    context,
                    4628,
                    viewGroup,
                    layoutResId,
                    ratio,
                    0,
                    closeIconResId,
                    callback,
                )
            } else {
                // This starts from the caller's layoutResId. On failure, the Int reported by
                // loadAdUnit, not the original layout, goes on to loadFallbackAd as its
                // layoutResId.
                loadAdUnit(
                    context,
                    viewGroup,
                    primaryAdUnitId,
                    layoutResId,
                    ratio,
                    0,
                    closeIconResId,
                    callback,
                ) { _, code ->
                    checkApplication(context)
                    loadFallbackAd(
                        context,
                        4628,
                        viewGroup,
                        code,
                        ratio,
                        0,
                        closeIconResId,
                        callback,
                    )
                }
            }
            return
        }

        // Example of the full chain: the default unit fails with code 3, so the primary unit is
        // loaded with layoutResId 3; if it fails with 5, the secondary unit gets layoutResId 5.
        // nativeAdPosition stays 0 throughout.
        loadAdUnit(
            context,
            viewGroup,
            adUnitId,
            layoutResId,
            ratio,
            0,
            closeIconResId,
            callback,
        ) { _, code ->
            checkApplication(context)

            // 默认广告单元失败后，再尝试主要广告单元
            val primaryAdUnitId = getPrimaryAdUnitId(context, 4628)
            // The primary lookup happens only after the default unit fails, so its ID is read at
            // that moment rather than up front.
            if (TextUtils.isEmpty(primaryAdUnitId)) {
                checkApplication(context)
                loadFallbackAd(
                    context,
                    4628,
                    viewGroup,
                    code,
                    ratio,
                    0,
                    closeIconResId,
                    callback,
                )
            } else {
                // This uses the code from the default failure as its layout. The nested lambda
                // hands on its own retryCode, so each step sees the latest Int reported.
                loadAdUnit(
                    context,
                    viewGroup,
                    primaryAdUnitId,
                    code,
                    ratio,
                    0,
                    closeIconResId,
                    callback,
                ) { _, retryCode ->
                    checkApplication(context)
                    loadFallbackAd(
                        context,
                        4628,
                        viewGroup,
                        retryCode,
                        ratio,
                        0,
                        closeIconResId,
                        callback,
                    )
                }
            }
        }
    }

    fun loadFallbackAd(
        context: Context,
        source: Int,
        viewGroup: ViewGroup,
        layoutResId: Int,
        ratio: String,
        nativeAdPosition: Int,
        closeIconResId: Int,
        callback: ReadyResultListener?,
    ) {
        // nativeAdPosition is passed through as given; loadAd always sends 0.
        val secondAdUnitId = getSecondaryAdUnitId(context, source)

        if (TextUtils.isEmpty(secondAdUnitId)) {
            checkApplication(context)
            if (attachedGroups.contains(viewGroup)) {
                attachedGroups.remove(viewGroup)
            }
            // With no secondary ID, the chain ends here with a fixed message after the group
            // leaves attachedGroups.
            callback?.onMessage("AdUnitId is empty")
            return
        }

        loadAdUnit(
            context,
            viewGroup,
            secondAdUnitId,
            layoutResId,
            ratio,
            nativeAdPosition,
            closeIconResId,
            callback,
        ) { message, _ ->
            checkApplication(context)
            if (attachedGroups.contains(viewGroup)) {
                attachedGroups.remove(viewGroup)
            }
            // Only the message is kept; the Int from loadAdUnit is dropped because no further step
            // follows.
            callback?.onMessage(message)
        }
    }

    /**
     * Shows again the ad held for viewGroup, when it has one (its screen is back in front).
     */
    fun resume(viewGroup: ViewGroup) {
        (cache[viewGroup] as? AdWrapper)?.let { showAd(it, viewGroup) }
    }

    fun checkApplication(context: Context) {
        val application = context.applicationContext

        if (application is Application) {
            if (application is CombinedListener) {
            }
        }
    }

    /**
     * 子类实现具体的广告加载逻辑
     */
    abstract fun loadAdUnit(
        context: Context,
        viewGroup: ViewGroup,
        primaryId: String,
        layoutResId: Int,
        ratio: String,
        nativeAdPosition: Int,
        closeIconResId: Int,
        callback: ReadyResultListener?,
        onError: (String, Int) -> Unit,
    )

    /**
     * 子类实现获取默认广告单元ID的逻辑
     */
    abstract fun getDefaultAdUnitId(context: Context): String

    /**
     * 子类实现获取主要广告单元ID的逻辑
     */
    abstract fun getPrimaryAdUnitId(context: Context, source: Int): String

    /**
     * 子类实现获取次要广告单元ID的逻辑
     */
    abstract fun getSecondaryAdUnitId(context: Context, source: Int): String

    abstract fun requestAd(
        context: Context,
        viewGroup: ViewGroup,
        adUnitId: String,
        layoutResId: Int,
        options: AdSizeOptions,
    )

    abstract fun releaseAd(viewGroup: ViewGroup)

    abstract fun preloadAd(context: Context, source: Int, helper: AdLoaderHelper)

    /**
     * resume calls this only for an AdWrapper found in cache, and it discards the Boolean result.
     */
    abstract fun showAd(ad: AdWrapper, viewGroup: ViewGroup): Boolean
}
