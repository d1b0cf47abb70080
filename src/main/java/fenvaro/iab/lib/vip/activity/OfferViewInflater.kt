/*
 * Inflates only as many offer item views as the layout lacks and leaves them unattached for the
 * caller to add. With 5 offers and 2 children, it returns 3 views.
 */
package fenvaro.iab.lib.vip.activity

import fenvaro.iab.lib.vip.R
import android.view.View
import android.widget.LinearLayout
import app.billing2.Offer

/** 填充尚缺的套餐条目视图 */
internal fun VipFragment.inflateOfferViews(
    offers: List<Offer>,
    itemLayout: LinearLayout
): List<View> {
    val missingCount = offers.size - itemLayout.childCount
    return ArrayList<View>(missingCount).also { pending ->
        repeat(missingCount) {
            pending.add(layoutInflater.inflate(R.layout.kxvip_vip_offer, null))
        }
    }
}
