package fenvaro.iab.lib.vip.ui

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import fenvaro.iab.lib.vip.activity.KuxunVipBillingActivity
import offer.VipOffer

/** Opens the VIP offers screen, which lists the promoted offers with their countdown. */
object VipNavigator {
    fun open(activity: FragmentActivity, offer: VipOffer) {
        activity.startActivity(Intent(activity, KuxunVipBillingActivity::class.java))
    }
}
