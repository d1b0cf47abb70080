package fenvaro.iab.lib.products.ui

import androidx.fragment.app.FragmentActivity
import fenvaro.iab.lib.vip.ui.VipNavigator
import offers.SuperOffer

/** Opens the screen of the promoted offers (the VIP offers screen). */
object SuperOfferLauncher {
    fun launch(activity: FragmentActivity, offer: SuperOffer) = VipNavigator.open(activity, offer)
}
