/*
 * Replaces the grid fragment's items with each emitted list and redraws the city adapter; a null
 * list throws at !! after the items are cleared.
 */
package com.fenvaro.photos.gallery.common.lib.ui.time

import com.fenvaro.photos.gallery.data.bean.TimeLocationItem

class CityListUpdateObserver(
    private val timeFragment: TimeLocationGridFragment,
    private val cityAdapter: CityAdapter
) : (List<TimeLocationItem>?) -> Unit {
    override fun invoke(it: List<TimeLocationItem>?) {
        timeFragment.items.clear()
        timeFragment.items.addAll(it!!)
        cityAdapter.notifyDataSetChanged()
    }
}
