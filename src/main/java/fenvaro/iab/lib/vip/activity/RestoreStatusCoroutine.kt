/*
 * Shows a toast and then waits for restore() to finish. It then shows one of two toasts, depending
 * on the stored "isVipNow" flag, which defaults to false.
 */
package fenvaro.iab.lib.vip.activity

import android.content.SharedPreferences
import com.facebook.appevents.r_2
import fenvaro.iab.lib.vip.R

internal suspend fun restoreStatus(fragment: VipOffersFragment) {
    fragment.showToast(R.string.f26)

    fragment.getVipInstance().restore()
    if((r_2.y.x as SharedPreferences).getBoolean("isVipNow", false)) {
        fragment.showToast(R.string.f27)
    } else {
        fragment.showToast(R.string.f22)
    }
}
