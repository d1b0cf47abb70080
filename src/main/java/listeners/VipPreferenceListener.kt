package listeners

import android.content.SharedPreferences
import com.faceunity.camera7.hilt.VipAdManager

/** Passes each change of the VIP preference "isVipNow" on to the manager's VIP state. */
class VipPreferenceListener(private val manager: VipAdManager) : SharedPreferences.OnSharedPreferenceChangeListener {
    override fun onSharedPreferenceChanged(prefs: SharedPreferences, key: String?) {
        if (key == "isVipNow") {
            manager.vipFlow.value = prefs.getBoolean("isVipNow", false)
        }
    }
}
