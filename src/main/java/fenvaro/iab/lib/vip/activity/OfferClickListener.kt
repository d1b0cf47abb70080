package fenvaro.iab.lib.vip.activity

import android.view.View

/** Selects the offer row at index on VipFragment (kind 0) or VipOffersFragment (kind 1). */
internal class OfferClickListener(private val owner: Any, private val index: Int, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> (owner as VipFragment).selectOffer(index)
            else -> (owner as VipOffersFragment).selectOffer(index)
        }
    }
}
