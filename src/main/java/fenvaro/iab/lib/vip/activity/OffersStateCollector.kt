/*
 * Collects OfferState values and maps each one onto a fixed set of views owned by a
 * VipOffersFragment. Every emission first resets the screen to a loading layout and sizes the
 * scroll view from the offer count. Then one of three branches runs: empty, error or loaded. The
 * loaded branch must match the row count to the offer count before it builds holders by index. It
 * stores those holders in fragment.offers and then asks the fragment to select an offer. The title
 * and countdown come from the same loaded state, and the countdown is shown only when a title
 * exists.
 */
package fenvaro.iab.lib.vip.activity

import android.graphics.Paint
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.children
import billingstate.EmptyState
import billingstate.ErrorState
import billingstate.LoadedState
import billingstate.OfferState
import fenvaro.iab.lib.vip.R
import fenvaro.iab.lib.vip.utils.widget._CountdownView
import fenvaro.iab.lib.vip.utils.widget._ScrollFixView
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

class OffersStateCollector(
    private val listView: View, private val resultView: View, private val titleView: TextView,
    private val countdownView: _CountdownView, private val progressView: View, private val errorView: View,
    private val scrollView: _ScrollFixView, private val itemHeight: Int,
    private val fragment: VipOffersFragment
): FlowCollector<OfferState> {
    /**
     * Each state starts from the same baseline: only the progress view is visible, and every other
     * view is hidden until a branch shows it.
     */
    override suspend fun emit(value: OfferState) {

        listView.visibility = View.GONE
        resultView.visibility = View.GONE
        titleView.visibility = View.GONE
        countdownView.visibility = View.GONE
        progressView.visibility = View.VISIBLE
        errorView.visibility = View.GONE
        // The scroll view gets the real offer count only for a LoadedState, for example 4 rows at
        // itemHeight. Any other state passes 0 rows.
        val isLoaded = value is LoadedState
        if(isLoaded) {
            scrollView.setItemCount((value as LoadedState).offers.size, itemHeight)
        } else {
            scrollView.setItemCount(0, itemHeight)
        }
        val safeValue = value
        when (safeValue) {
            // The early return keeps the loading layout from the reset above on screen, and it
            // adds a long toast.
            EmptyState -> {
                Toast.makeText(fragment.context, "vip.error:empty", Toast.LENGTH_LONG).show()
                return
            }
            is ErrorState -> {
                // The f17 link is underlined and calls retry when clicked. If retry is null, the
                // link and the f18 view are hidden, so there is nothing to tap.
                errorView.findViewById<TextView>(R.id.f17).run {
                    paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
                    setOnClickListener { safeValue.retry?.invoke() }
                    if (safeValue.retry == null) {
                        visibility = View.GONE
                        errorView.findViewById<View>(R.id.f18).visibility = View.GONE
                    } else {
                        visibility = View.VISIBLE
                        errorView.findViewById<View>(R.id.f18).visibility = View.VISIBLE
                    }
                }
                // Of the managed views, only the error view stays visible in this state.
                listView.visibility = View.GONE
                resultView.visibility = View.GONE
                titleView.visibility = View.GONE
                countdownView.visibility = View.GONE
                progressView.visibility = View.GONE
                errorView.visibility = View.VISIBLE
            } is LoadedState -> {
                listView.findViewById<LinearLayout>(R.id.f5).run {
                    // Rows are reused. Surplus ones are removed from the end, and missing ones are
                    // inflated on Dispatchers.IO and added at itemHeight. This makes the child count equal
                    // the offer count before the holders pair them by index.
                    if (childCount > safeValue.offers.size) {
                        // Example: with 5 children and 3 offers, removeViews(3, 2) drops the last
                        // two rows and keeps the first three for reuse.
                        removeViews(
                            safeValue.offers.size,
                            childCount - safeValue.offers.size
                        )
                    } else if (childCount < safeValue.offers.size) {
                        // The inflation runs off the main thread, and the views are added here
                        // afterwards. createItemViews returns exactly offers.size minus childCount
                        // new rows.
                        withContext(Dispatchers.IO) {
                            safeValue.offers.createItemViews(this@run, fragment)
                        }.forEach {
                            addView(it, ViewGroup.LayoutParams.MATCH_PARENT, itemHeight)
                        }
                    }
                    // Reused rows also get the current itemHeight, not only the newly added ones.
                    for (i in 0 until childCount) {
                        getChildAt(i).layoutParams.height = itemHeight
                    }

                    // Each child row and its index are passed to OfferItemFactory, and the
                    // resulting list replaces fragment.offers in row order.
                    fragment.offers = children.mapIndexed(OfferItemFactory(1, safeValue.offers, fragment)).toList() as List<OfferItemHolder>
                    // The first recommended offer wins. Without one, the offer with the highest
                    // weight is picked, and on a tie maxByOrNull keeps the first. An empty list
                    // yields null, and indexOf then gives -1.
                    val selectOffer =
                        safeValue.offers.find { it.isRecommended() }
                            ?: safeValue.offers
                                .maxByOrNull { it.weight() }
                    val selectOfferIndex = safeValue.offers.indexOf(selectOffer)
                    fragment.selectOffer(selectOfferIndex)
                }
                // The title is computed from the state against the hosting activity. A null title
                // hides the title view.
                val title = safeValue.getTitle(fragment.requireActivity())
                if(title == null) {
                    titleView.visibility = View.GONE
                } else {
                    titleView.text = title
                    titleView.visibility = View.VISIBLE
                }
                // This is the time left in milliseconds. An endTime 60000 ms ahead of now starts a
                // 60-second countdown, while a past endTime gives a value of 0 or less and hides
                // it.
                val endTime = safeValue.endTime?.minus(System.currentTimeMillis())
                if(title == null || endTime == null || endTime <= 0) {
                    countdownView.stop()
                    countdownView.visibility = View.GONE
                } else {
                    countdownView.start(endTime)
                    countdownView.visibility = View.VISIBLE
                }
                // Progress and error views are hidden only once rows, selection, title and
                // countdown are in place.
                listView.visibility = View.VISIBLE
                resultView.visibility = View.VISIBLE
                progressView.visibility = View.GONE
                errorView.visibility = View.GONE
            } else -> throw NoWhenBranchMatchedException()
        }
    }
}
