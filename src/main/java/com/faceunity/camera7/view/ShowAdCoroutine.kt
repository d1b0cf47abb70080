/*
 * Loads ads into the host's ad container after resolving the application from the host context;
 * returns null when no application is found and Unit otherwise.
 */
package com.faceunity.camera7.view

import android.widget.FrameLayout
import com.fenvaro.promotion.ads.helper.AdsHelper
import coroutines.ScopeProvider

internal class ShowAdCoroutine(
    private val host: EffectTabFragment,
) : suspend (ScopeProvider) -> Unit? {
    override suspend fun invoke(scope: ScopeProvider): Unit? {
        val application = com.facebook.appevents.cloudbridge.StickerEntityMapper.applicationOf(host.requireContext())
        return application?.let {
            val adsHelper = AdsHelper.getInstance(it)
            val context = host.requireContext()
            val adContainer = host.viewBinding.effectTabAd as FrameLayout
            val adSources = adsHelper.adSources
            // An empty source list skips loading; otherwise loadAds gets an iterator that starts
            // at the first source.
            if (!adSources.isEmpty()) {
                adsHelper.loadAds(context, adSources.listIterator(), adContainer, "", 0)
            }
            Unit
        }
    }
}
