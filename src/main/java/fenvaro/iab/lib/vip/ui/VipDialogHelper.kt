package fenvaro.iab.lib.vip.ui

import androidx.fragment.app.FragmentActivity
import fenvaro.iab.lib.vip.activity.VipDialogFragment
import store.VipItem

/** Offers the store's recommended item in the subscription dialog (VipFragment, which preselects the recommended offer). */
object VipDialogHelper {
    fun show(activity: FragmentActivity, item: VipItem) {
        VipDialogFragment().show(activity.supportFragmentManager, VipDialogFragment::class.simpleName)
    }
}
