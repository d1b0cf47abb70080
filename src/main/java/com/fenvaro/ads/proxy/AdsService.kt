/*
 * Declares the ad operations an implementation provides. There are create and destroy pairs for
 * large, adaptive and two native banner styles placed in a container view, plus interstitial and
 * rewarded ads shown from an activity.
 */
package com.fenvaro.ads.proxy

import adCallbacks.InterstitialAdCallback
import adCallbacks.RewardAdCallback
import android.app.Activity
import android.app.Application
import android.view.ViewGroup

interface AdsService {
    fun createLargeBanner(activity: Application, container: ViewGroup)
    fun destroyLargeBanner(activity: Application, container: ViewGroup)
    fun createAdaptiveBanner(activity: Application, container: ViewGroup)
    fun destroyAdaptiveBanner(activity: Application, container: ViewGroup)
    fun createInAppNativeAdsBlack(activity: Application, container: ViewGroup)
    fun destroyInAppNativeAdsBlack(activity: Application, container: ViewGroup)
    fun createInAppNativeAdsWhite(activity: Application, container: ViewGroup)
    fun destroyInAppNativeAdsWhite(activity: Application, container: ViewGroup)
    /**
     * The interstitial callback may be null here, but the immediate variant below requires one.
     */
    fun showInterstitialAds(activity: Activity, callback: InterstitialAdCallback?): Boolean
    fun showInterstitialAdsNow(activity: Activity, callback: InterstitialAdCallback): Boolean
    fun showRewardAds(activity: Activity, callback: RewardAdCallback)

}
