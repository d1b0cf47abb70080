/*
 * Shows a store of purchasable VIP items and handles the purchase, restore and privacy actions.
 * onViewCreated builds a VipViewHolder, connects IabManager on the IO dispatcher and then collects
 * the store state flow into the holder. The holder switches between a progress bar, the purchase
 * list and an activated view. renderList binds items to the ItemHolders, sizes the scroll view and
 * picks a selected and a highlighted item, and the selection drives purchase, the status and tips
 * texts and scrolling. On the first resume, onResume shows a dialog for the first recommended
 * item, if one is emitted.
 */
package fenvaro.iab.lib.vip.ui

import android.graphics.Paint
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.core.view.children
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import items.ItemHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import kotlin.comparisons.maxOf
import privacy.PrivacyDialog
import billing.IabManager
import billing.R
import billing.VipStatus
import store.RecommendedItem
import store.StoreActivated
import store.StoreEmpty
import store.StoreLoaded
import store.StoreState
import store.SubscriptionItem
import store.VipItem

class KuxunVipFragment : Fragment() {
    companion object {
        /**
         * renderList uses this as the most item cards shown before the scroll view's height is
         * capped; only this class can change it.
         */
        var itemWidth = 4
            private set
    }

    /**
     * Makes the recommended dialog appear at most once per fragment instance, not on every return
     * to the foreground.
     */
    private var firstResume = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_kuxun_vip, container, false)
    }

    override fun onResume() {
        super.onResume()
        if (firstResume) {
            firstResume = false
            // The coroutine is tied to the view lifecycle, so the wait for the first recommended
            // emission is cancelled with the view; a null item or a detached fragment shows
            // nothing.
            viewLifecycleOwner.lifecycleScope.launch {
                val item = IabManager.instance.recommendedFlow().first() ?: return@launch
                val act = activity ?: return@launch
                VipDialogHelper.show(act, item)
            }
        }
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        val holder = VipViewHolder(this@KuxunVipFragment, root)
        viewLifecycleOwner.lifecycleScope.launch {
            // connect runs off the main thread and finishes before collection begins, so the first
            // state rendered arrives after connecting.
            withContext(Dispatchers.IO) { IabManager.instance.connect() }
            // collect suspends for the life of the view, and each new StoreState re-renders the
            // holder.
            IabManager.instance.storeStateFlow().collect(holder::onStoreState)
        }
    }

    /**
     * Holds the view references and the selection and toast state for one view instance, and lives
     * only as long as that view.
     */
    private class VipViewHolder(fragment: KuxunVipFragment, private val root: View) {
        private val scrollView = root.findViewById<NestedScrollView>(R.id.scroll_view)
        private val cardWidth = fragment.resources.getDimension(R.dimen.card_width).toInt()
        private val paddingPx = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            16f,
            fragment.resources.displayMetrics,
        ).toInt()
        private val progressBar: View = root.findViewById(R.id.progress_bar)
        private val purchaseView: View = root.findViewById(R.id.purchase_view)
        private val activatedView: View = root.findViewById(R.id.activated_view)
        /**
         * One holder per child of the item container at construction time; items in a loaded list
         * beyond this count are never bound.
         */
        private val itemHolders: List<ItemHolder>
        private val statusText: TextView
        private val tipsText: TextView
        private var selectedItem: VipItem? = null

        init {
            val container = purchaseView.findViewById<ViewGroup>(R.id.item_container).apply {
                // The top padding set here is added back in selectItem when it works out each
                // card's scroll offset.
                setPadding(paddingLeft, paddingPx, paddingRight, paddingBottom)
            }
            itemHolders = container.children.map(::createItemHolder).toList()
            itemHolders.forEach { it.setOnItemClick(::onItemClick) }
            statusText = purchaseView.findViewById(R.id.tv_status)
            tipsText = purchaseView.findViewById(R.id.tv_tips)
            root.findViewById<View>(R.id.btn_purchase).setOnClickListener {
                onPurchaseClick(fragment, it)
            }
            root.findViewById<TextView>(R.id.btn_restore).apply {
                paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
                setOnClickListener { onRestoreClick(fragment, it) }
            }
            root.findViewById<TextView>(R.id.tv_privacy).apply {
                paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
                setOnClickListener { onPrivacyClick(fragment, it) }
            }
        }

        private fun createItemHolder(view: View) = ItemHolder(view)

        private fun onItemClick(item: VipItem) = selectItem(item)

        private fun onPurchaseClick(fragment: KuxunVipFragment, view: View) {
            // If nothing is selected yet, a purchase click does nothing.
            val item = selectedItem ?: return
            val act = fragment.activity ?: return
            IabManager.instance.purchase(act, item)
        }

        private fun onRestoreClick(fragment: KuxunVipFragment, view: View) {
            // Shows a loading toast, reconnects, then reports the result from VipStatus; each
            // message replaces the toast before it.
            fragment.viewLifecycleOwner.lifecycleScope.launch {
                showMessage(R.string.restore_loading)
                IabManager.instance.connect()
                if (VipStatus.instance.isVip()) {
                    showMessage(R.string.restore_success)
                } else {
                    showMessage(R.string.restore_failed)
                }
            }
        }

        private fun onPrivacyClick(fragment: KuxunVipFragment, view: View) {
            val dialog = PrivacyDialog()
            dialog.show(fragment.childFragmentManager, "KuxunIabPrivacyDialog")
        }

        /**
         * After this call only the view passed as target is visible.
         */
        private fun updateVisibility(target: View) {
            setVisibleIf(progressBar, target)
            setVisibleIf(purchaseView, target)
            setVisibleIf(activatedView, target)
        }

        fun renderList(state: StoreLoaded) {
            val list = state.items
            val maxVisible = itemWidth
            // Example: with itemWidth 4 and 6 items, the height becomes cardWidth times 3.5 plus
            // paddingPx.
            if (list.size <= maxVisible) {
                // 物品数不多，让滚动view高度包住所有物品。
                scrollView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            } else {
                // 物品较多时，只显示 maxVisible - 0.5 个物品的高度，露出半个物品。
                scrollView.layoutParams.height =
                    (cardWidth * (maxVisible - 0.5f)).toInt() + paddingPx
            }
            // Holders past the end of the list are set to GONE, so they take no space.
            itemHolders.forEachIndexed { i, holder ->
                val item = list.getOrNull(i)
                if (item != null) {
                    holder.bind(state, item)
                    holder.view.isVisible = true
                } else {
                    holder.view.isGone = true
                }
            }
            (list.firstOrNull { it.isPreferred } ?: list.first()).let(::selectItem)
            (list.firstOrNull { it is RecommendedItem }
                ?: list.firstOrNull { it is SubscriptionItem && it.product.period == 360 }
                ?: list.first()).let(::highlightItem)
            updateVisibility(purchaseView)
        }

        fun onStoreState(store: StoreState) {
            when (store) {
                is StoreLoaded -> renderList(store)
                // An empty store keeps the progress bar showing instead of the list and reports
                // the case by toast.
                StoreEmpty -> {
                    updateVisibility(progressBar)
                    showToast("err:列表为空")
                }
                is StoreActivated -> updateVisibility(activatedView)
            }
        }

        private fun highlightItem(item: VipItem) {
            // Only holders whose bound item equals the given item are highlighted, and all others
            // are cleared.
            itemHolders.forEach { it.setHighlighted(it.item == item) }
        }

        private fun selectItem(item: VipItem) {
            // Before the first layout, the view's real height is unknown, so the selection is
            // deferred until a layout change; the listener removes itself and retries once.
            if (scrollView.height == 0 && !(scrollView.isLaidOut && !scrollView.isLayoutRequested)) {
                // view 还未检测，不知道可视高度。先等待layout后再选中。
                // The listener removes itself before retrying, so it fires at most once per
                // pending selection.
                scrollView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        view: View,
                        left: Int, top: Int, right: Int, bottom: Int,
                        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int,
                    ) {
                        view.removeOnLayoutChangeListener(this)
                        selectItem(item)
                    }
                })
                return
            }
            // Selection prefers the first preferred item, else the first item. Highlight prefers a
            // RecommendedItem, then a SubscriptionItem with period 360, then the first item, so
            // the two can differ.
            selectedItem = item
            itemHolders.forEach { it.setSelected(it.item == item) }
            updateTips(item)
            val index = itemHolders.indexOfFirst { it.item == item }
            // Example: paddingPx 40, cardWidth 200, index 2 gives t0 = 440 and t1 = 640. If
            // scrollY is 500, the view scrolls up to 440. If scrollY is 0 and the visible height
            // is 500, it scrolls to 140, which puts the card's bottom at the viewport's bottom.
            val t0 = paddingPx + index * cardWidth
            if (t0 < scrollView.scrollY) {
                scrollView.smoothScrollTo(0, t0)
            } else {
                val t1 = t0 + cardWidth
                // The larger of the measured height and the height renderList set is used, because
                // the new layout height may not be measured yet; WRAP_CONTENT is negative, so in
                // that case the measured height wins.
                val visibleHeight = maxOf(
                    scrollView.height,
                    scrollView.layoutParams.height
                )
                if (scrollView.scrollY + visibleHeight < t1) {
                    scrollView.smoothScrollTo(0, t1 - visibleHeight)
                }
            }
        }

        private fun setVisibleIf(view: View, target: View) {
            view.isVisible = view == target
        }

        private var toast: Toast? = null
        private fun showMessage(@StringRes res: Int) {
            val message = root.context.getString(res)
            showToast(message)
        }

        private fun showToast(message: CharSequence) {
            // Cancelling the previous toast keeps quick messages from queuing behind each other.
            toast?.cancel()
            toast = Toast.makeText(root.context, message, Toast.LENGTH_LONG).apply { show() }
        }

        private fun updateTips(item: VipItem) {
            // Only a subscription whose product has a trial shows the VIP status text, and every
            // other item shows the free text.
            statusText.text = if (item is SubscriptionItem && item.product.hasTrial) {
                root.context.getString(R.string.status_vip)
            } else {
                root.context.getString(R.string.status_free)
            }
            // If an item gives no tips, the tips view is hidden entirely.
            val tips = item.tips(root.context)
            if (tips != null) {
                tipsText.text = tips
                tipsText.isVisible = true
            } else {
                tipsText.isGone = true
            }
        }
    }
}
