/*
 * Shows a checking toast and refreshes the VIP instance. It then reads the isVipNow flag from the
 * preferences held by r_2.y and shows a success or failure toast. It throws if r_2.y is unset.
 */
package fenvaro.iab.lib.vip.activity

import fenvaro.iab.lib.vip.R
import android.content.SharedPreferences
import com.facebook.appevents.r_2

/** 主动刷新 VIP 状态并提示结果 */
internal suspend fun VipFragment.refreshVipStatus() {
    showToast(R.string.kxvip_hint_checking)
    getVipInstance().refresh()
    val vipPrefs = r_2.y
        ?: throw UninitializedPropertyAccessException("lateinit property instance has not been initialized")
    if ((vipPrefs.x as SharedPreferences).getBoolean("isVipNow", false)) {
        showToast(R.string.kxvip_hint_vip)
    } else {
        showToast(R.string.kxvip_vip_failed)
    }
}
