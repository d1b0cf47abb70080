package billing

import android.content.SharedPreferences
import com.facebook.appevents.r_2

/** The VIP state that restoring purchases keeps ("isVipNow" in the VIP preferences). */
class VipStatus {
    fun isVip(): Boolean = (r_2.y.x as SharedPreferences).getBoolean("isVipNow", false)

    companion object {
        val instance = VipStatus()
    }
}
