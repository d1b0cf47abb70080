/*
 * Gates ads and pro features on a VIP flag held in a StateFlow. The flag starts from the
 * "isVipNow" preference, and a preference listener registered during construction is given this
 * manager. VipStatusSaver also emits into the same flow. Banner, native and interstitial ads show
 * only for non-VIP users, and requireProAccess chooses between a subscription dialog, a rewarded
 * ad and running the action directly.
 */
package com.faceunity.camera7.hilt

import ads.VipAdController
import analytics.Analytics
import app.ui.dialogs.SubscriptionDialog
import makeup.sticker.ui.StickerAction
import com.fenvaro.camera.makeup.cam.editor.FinishOrBillingAction
import com.faceunity.camera7.R
import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.util.Pair
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.MultiScreenCallback
import androidx.fragment.app.FragmentActivity
import com.facebook.appevents.r_2
import fenvaro.iab.lib.vip.VipListenerRegistry
import kotlinx.coroutines.flow.MutableStateFlow
import listeners.VipPreferenceListener

class VipAdManager(val context: Context) : VipAdController {
    // 创建一个共享状态流，只保留最新值
    val vipFlow = MutableStateFlow(
        run {
            val prefsHolder = r_2.y
            val listener = VipPreferenceListener(this)
            val prefs = prefsHolder.x as SharedPreferences
            prefs.registerOnSharedPreferenceChangeListener(listener)
            VipListenerRegistry.listeners.put(this, listener)
            prefs.getBoolean("isVipNow", false)
        }
    ) // 默认false
    /**
     * The same flow object, not a copy, so an emit through either one is seen through both.
     */
    val vipFlowCopy = vipFlow
    override fun isVip(): Boolean {
        // Reads the current value without suspending, so it reflects the latest emit or the
        // construction-time preference.
        return vipFlow.value
    }

    override fun showBannerAd(context: FragmentActivity, container: ViewGroup) {
        // Cleared for VIP users too, so they are left with an empty container.
        container.removeAllViews()
        if (!isVip()) {
            com.fenvaro.promotion.ads.helper.AdsHelper.getInstance(context.application)
                .showBannerAd(context, container, MultiScreenCallback(context, 27))
        }
    }

    override fun showNativeAd(context: FragmentActivity, container: ViewGroup) {
        if (!isVip()) {
            com.fenvaro.promotion.ads.helper.AdsHelper.getInstance(context.application)
                .showNativeAd(container, 206)
        }
    }
    companion object {
        @JvmStatic
        fun showRewardAd(activity: Activity, action: () -> Unit) {
            activity.application?.let { app ->
                if (!com.fenvaro.promotion.ads.helper.AdsHelper.getInstance(app)
                        .showRewardedAd(
                            activity,
                            // Run once the rewarded ad is watched.
                            action
                        )
                ) {
                    Toast.makeText(
                        activity, R.string.ad_load_fail, Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }
    @JvmField
    val tipEnabled: Boolean = true
    // Whether pro items show their VIP badge: the same switch as the pro tip (HiltCameraBinder.enabled).
    val isOpenAd: Boolean get() = tipEnabled

    override fun showInterstitialOrRun(activity: Activity, action: () -> Unit) {
        // For non-VIP users, action is handed to the interstitial; if the ad cannot be shown it
        // runs right away and the failure is logged, so action runs whether or not the ad appears.
        if (!isVip()) {
            activity.application?.let { app ->
                if (!com.fenvaro.promotion.ads.helper.AdsHelper.getInstance(app)
                        .showInterstitialAd(activity, action)
                ) {
                    action()
                    Analytics.logEvent(activity, "ad", Pair("ad_fail", "ad_interstitial"))
                }
            }
        } else {
            action()
        }
    }
    override fun requireProAccess(activity: FragmentActivity, requireWatchAd: Boolean, action: () -> Unit) {

        // With tipEnabled true, a non-VIP user always gets the subscription dialog, whose watch-ad
        // option wraps action in a StickerAction, while a VIP user falls through to running action
        // directly.
        if (tipEnabled && !isVip()) {
            SubscriptionDialog().apply {
                subscriptionCallback = FinishOrBillingAction(
                    activity,
                    4
                )
                watchAdCallback = StickerAction(this@VipAdManager, activity, action)
                show(activity.supportFragmentManager, "ProSelectedTip")
            }
        } else {
            if (requireWatchAd && !isVip()) {
                showRewardAd(activity, action)
            } else {
                action()
            }

        }

    }
}
