package billing

import android.app.Activity
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity

/**
 * The VIP state and the ad slots that the camera's screens hold (VipAdManager is the app's one):
 * each ad slot and pro feature is skipped or opened for a VIP user.
 */
interface InAppBillingAndAdsManager {
    fun isVip(): Boolean

    /** The app has no ad-free state apart from VIP. */
    val isVipOrAdFree: Boolean get() = isVip()

    fun showBannerAd(context: FragmentActivity, container: ViewGroup)

    fun removeBannerAd(context: FragmentActivity, container: ViewGroup) {
        container.removeAllViews()
    }

    fun showNativeAd(context: FragmentActivity, container: ViewGroup)

    fun showInterstitialOrRun(activity: Activity, action: () -> Unit)

    fun requireProAccess(activity: FragmentActivity, requireWatchAd: Boolean, action: () -> Unit)
}
