package dialogs

import androidx.fragment.app.FragmentActivity
import billing.InAppBillingAndAdsManager
import callbacks.UnlockResultCallback

/**
 * The unlock prompt of a locked item: a VIP unlocks at once; anyone else gets the manager's pro
 * dialog, whose watch-ad path unlocks only after a rewarded ad is watched (here the ad stand-ins
 * answer "no ad", so nothing is unlocked).
 */
object AdUnlockDialogs {
    @JvmStatic
    fun showUnlockDialog(manager: InAppBillingAndAdsManager, activity: FragmentActivity, callback: UnlockResultCallback, source: Int) {
        manager.requireProAccess(activity, true, callback)
    }
}
