/*
 * Renders each offer state emitted to the VIP screen. Every emission first switches to the loading
 * view and then branches. An empty state shows an error toast and stays in loading. A lifetime
 * state shows the lifetime panel with an optional link. A loaded state syncs one item view per
 * offer, stores OfferItemHolders on the owner, preselects an offer and shows the title and
 * countdown. Any other state type throws.
 */
package fenvaro.iab.lib.vip.activity

import android.graphics.Paint
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.children
import app.billing2.Offer
import billingstate.EmptyState
import billingstate.LifetimeState
import billingstate.LoadedState
import billingstate.OfferState
import fenvaro.iab.lib.vip.utils.widget._CountdownView
import app.events2.MultiListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

internal class OfferStateCollector(
    @JvmField val divOffer: View,
    @JvmField val tvTitle: TextView,
    @JvmField val tvCountdown: _CountdownView,
    @JvmField val divProgress: View,
    @JvmField val divLifetime: View,
    @JvmField val owner: VipFragment,
    @JvmField val offerItemHeight: Int
) : FlowCollector<OfferState> {

    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: OfferState) {
        // 先显示加载中
        divOffer.visibility = View.GONE
        tvTitle.visibility = View.GONE
        tvCountdown.visibility = View.GONE
        divProgress.visibility = View.VISIBLE
        divLifetime.visibility = View.GONE

        if (value == EmptyState) {
            Toast.makeText(owner.context, "vip.error:empty", Toast.LENGTH_LONG).show()
            return
        }

        if (value is LifetimeState) {
            val tvLink = divLifetime.findViewById<TextView>(2131361879)
            val divLink = divLifetime.findViewById<View>(2131361865)
            tvLink.paintFlags = tvLink.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            tvLink.setOnClickListener(MultiListener(3, value, owner))
            // The link and its divider are hidden together when the state carries no link.
            if (value.link == null) {
                tvLink.visibility = View.GONE
                divLink.visibility = View.GONE
            } else {
                tvLink.visibility = View.VISIBLE
                divLink.visibility = View.VISIBLE
            }
            divOffer.visibility = View.GONE
            tvTitle.visibility = View.GONE
            tvCountdown.visibility = View.GONE
            divProgress.visibility = View.GONE
            divLifetime.visibility = View.VISIBLE
            return
        }

        if (value !is LoadedState) {
            throw NoWhenBranchMatchedException()
        }

        val offers: List<Offer> = value.offers
        val itemLayout: LinearLayout = divOffer.findViewById(2131361858)
        // 让条目视图数量与套餐数量一致
        if (itemLayout.childCount > offers.size) {
            itemLayout.removeViews(offers.size, itemLayout.childCount - offers.size)
        } else if (itemLayout.childCount < offers.size) {
            val views = withContext(Dispatchers.IO) { owner.inflateOfferViews(offers, itemLayout) }
            for (view in views) {
                itemLayout.addView(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            }
        }
        // Every child, reused or new, gets the fixed item height.
        for (i in 0 until itemLayout.childCount) {
            itemLayout.getChildAt(i).layoutParams.height = offerItemHeight
        }
        // Holders are built in child order, so holder i pairs view i with offer i.
        owner.offers = itemLayout.children.mapIndexed(OfferItemFactory(0, offers, owner)).toList() as List<OfferItemHolder>

        // 默认选中标记的套餐，没有则选权重最大的
        val selected = offers.firstOrNull { it.isRecommended() } ?: offers.maxByOrNull { it.weight() }
        owner.selectOffer(offers.indexOf(selected))

        val title = value.getTitle(owner.requireActivity())
        if (title != null) {
            tvTitle.text = title
            tvTitle.visibility = View.VISIBLE
        } else {
            tvTitle.visibility = View.GONE
        }
        val remaining = value.endTime?.let { it - System.currentTimeMillis() }
        // The countdown runs only when a title is shown and the end time is still in the future.
        // Otherwise it is stopped and hidden.
        if (title != null && remaining != null && remaining > 0L) {
            tvCountdown.start(remaining)
            tvCountdown.visibility = View.VISIBLE
        } else {
            tvCountdown.stop()
            tvCountdown.visibility = View.GONE
        }
        divOffer.visibility = View.VISIBLE
        divProgress.visibility = View.GONE
        divLifetime.visibility = View.GONE
    }
}
