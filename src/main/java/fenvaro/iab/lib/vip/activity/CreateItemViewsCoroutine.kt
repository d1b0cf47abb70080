/*
 * Inflates one detached vip_sku_item row for each offer the container lacks. With 5 offers and 2
 * children it returns 3 views; if there are more children than offers, it returns none.
 */
package fenvaro.iab.lib.vip.activity

import android.view.View
import android.widget.LinearLayout
import app.billing2.Offer
import fenvaro.iab.lib.vip.R

internal suspend fun List<Offer>.createItemViews(
    container: LinearLayout,
    fragment: VipOffersFragment
): List<View> {
    val linearLayout = container
    val loop = this.size
    // The range is empty when the child count is equal to or above the offer count, so no rows are
    // inflated in that case.
    return (0 until (loop - linearLayout.childCount)).map {
        fragment.layoutInflater.inflate(R.layout.vip_sku_item, null)
    }
}
