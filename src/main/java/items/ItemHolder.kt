/*
 * One card of the VIP store. bind keeps the VipItem and shows its name and period label, the badge
 * marks the highlighted card, and the view's selected state marks the chosen one.
 */
package items

import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import billing.R
import store.StoreLoaded
import store.VipItem

/** One card of KuxunVipFragment's store: the item bound to it (its name and price), its highlight and its selection. */
class ItemHolder(val view: View) {
    var item: VipItem? = null
        private set
    private val nameView: TextView = view.findViewById(R.id.kuxun_vip_item_name)
    private val priceView: TextView = view.findViewById(R.id.kuxun_vip_item_price)
    private val badgeView: View = view.findViewById(R.id.kuxun_vip_item_badge)

    fun setOnItemClick(listener: (VipItem) -> Unit) {
        // A tap before the first bind does nothing, because item is still null.
        view.setOnClickListener { item?.let(listener) }
    }

    fun bind(state: StoreLoaded, item: VipItem) {
        this.item = item
        nameView.text = item.offer.displayName
        priceView.text = item.offer.getPeriodLabel(view.context)
    }

    fun setHighlighted(highlighted: Boolean) {
        // Hiding the badge also removes it from the layout.
        badgeView.isVisible = highlighted
    }

    fun setSelected(selected: Boolean) {
        view.isSelected = selected
    }
}
