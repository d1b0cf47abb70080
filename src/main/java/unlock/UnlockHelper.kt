package unlock

import androidx.fragment.app.FragmentActivity
import billing.InAppBillingAndAdsManager

/** Opens a pro item for the user who may have it. */
object UnlockHelper {
    /**
     * Runs action through the manager's pro access: at once for a VIP user, else after the
     * subscription prompt (or its watch-ad path). source names the screen that asks (6 the camera's
     * sticker grid); the manager takes none.
     */
    @JvmStatic
    fun show(manager: InAppBillingAndAdsManager, activity: FragmentActivity, action: () -> Unit, source: Int) {
        manager.requireProAccess(activity, false, action)
    }
}
