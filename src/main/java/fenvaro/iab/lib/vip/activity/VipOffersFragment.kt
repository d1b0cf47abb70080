/*
 * Shows the paywall screen: a header, a feature list, legal links and the purchasable offers.
 * onViewCreated first wires the fixed content from the fragment arguments. It then loads billing
 * state through VipBillingConfig and collects its flow into an OffersStateCollector, which
 * receives the offer-area views and this fragment. offers and selectedIndex are public mutable
 * state, and selectOffer keeps each holder's look and the price frame in step with the chosen
 * index. Clicks go to OffersClickListener, with a separate action code for each control.
 */
package fenvaro.iab.lib.vip.activity

import android.graphics.Paint
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.View.MeasureSpec.EXACTLY
import android.view.View.MeasureSpec.UNSPECIFIED
import android.view.View.MeasureSpec.makeMeasureSpec
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.Barrier
import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.billing2.PricedOffer
import com.facebook.appevents.StatusBarPaddingInsetsListener
import fenvaro.iab.lib.vip.PurchaseFlowCollector
import fenvaro.iab.lib.vip.R
import fenvaro.iab.lib.vip.VipBillingConfig
import fenvaro.iab.lib.vip.utils.widget._CountdownView
import fenvaro.iab.lib.vip.utils.widget._ScrollFixView
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import listeners.VipScrollListener

class VipOffersFragment : Fragment() {

    private var toast: Toast? = null
    var offers = listOf<OfferItemHolder>()
    var selectedIndex = -1

    /**
     * This is a getter, not a stored value, so VipBillingConfig.instance is read again on every
     * use.
     */
    private val vipManager get() = VipBillingConfig.instance

    fun getVipInstance() = vipManager

    //＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝
    //    overrides
    //＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout._vip_fragment_offers, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // window insets for the head
        view.findViewById<View>(R.id.vip_offers_head).apply {
            ViewCompat.setOnApplyWindowInsetsListener(this, StatusBarPaddingInsetsListener(24))
        }
        // background image
        view.findViewById<ImageView>(R.id.vip_offers_background).apply {
            // A "background_p" of 0, or missing arguments, leaves the layout's own image in place.
            arguments?.getInt("background_p", 0)?.takeIf { it != 0 }?.let { setImageResource(it) }
        }
        // back button
        view.findViewById<View>(R.id.vip_offers_back).setOnClickListener(OffersClickListener(this, 0))
        // title
        view.findViewById<TextView>(R.id.vip_offers_title).apply {
            // use the app name if not passed the param
            arguments?.getString("title")?.let { text = it } ?: run {
                // The fallback title is the app label from the package manager, set inside a
                // coroutine tied to the view lifecycle.
                viewLifecycleOwner.lifecycleScope.launch { text = requireContext().applicationInfo.loadLabel(requireContext().packageManager) }
            }
        }
        // features
        view.findViewById<ViewGroup>(R.id.vip_offers_features).apply {
            // The list holds pairs, a drawable id followed by a string id; without a "features"
            // argument, two default pairs are used.
            val arr = arguments?.getIntegerArrayList("features") ?: arrayListOf(
                R.drawable.vip_offers_feature_1, R.string.vip_subscribe_feature_1, R.drawable.vip_offers_feature_2,
                R.string.vip_subscribe_feature_2
            )
            // A header row is added before the items.
            addView(layoutInflater.inflate(R.layout._vip_offers_feature, this@apply, false))
            // Integer division drops a trailing unpaired entry: 5 entries give 2 items, using
            // indices 0 to 3.
            for (i in 0 until arr.size / 2) {
                val item = layoutInflater.inflate(R.layout._vip_offers_feature_item, this@apply, false)
                addView(item)
                item.findViewById<ImageView>(R.id.vip_offers_feature_item_icon).apply { setImageResource(arr[i * 2]) }
                item.findViewById<TextView>(R.id.vip_offers_feature_item_text).apply { setText(arr[i * 2 + 1]) }
            }
        }
        // links
        view.findViewById<TextView>(R.id.vip_offers_tos).apply {
            paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
            setOnClickListener(OffersClickListener(this@VipOffersFragment, 1))
        }
        view.findViewById<TextView>(R.id.vip_offers_privacy_policy).apply {
            paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
            setOnClickListener(OffersClickListener(this@VipOffersFragment, 2))
        }
        view.findViewById<View>(R.id.vip_offers_restore_purchases).setOnClickListener(OffersClickListener(this, 3))
        // scroll
        val scrollFade = view.findViewById<View>(R.id.vip_offers_fade)
        val linkBarrier = view.findViewById<Barrier>(R.id.vip_offers_link_barrier)
        val scrollView = view.findViewById<NestedScrollView>(R.id.vip_offers_scroll_view)
        // These are two separate listener instances with the same arguments, so the same logic
        // runs on every scroll and on every layout change of the barrier.
        scrollView.setOnScrollChangeListener(VipScrollListener(scrollFade, 11, scrollView, linkBarrier))
        linkBarrier.addOnLayoutChangeListener(VipScrollListener(scrollFade, 11, scrollView, linkBarrier))
        // offers
        val offersDiv = view.findViewById<View>(R.id.vip_offers_div_offer)
        val purchaseBtnDiv = view.findViewById<View>(R.id.vip_offers_div_purchase_btn)
        val startPurchaseDiv = view.findViewById<View>(R.id.vip_offers_div_start_purchase)
        val lifetimeView = view.findViewById<View>(R.id.vip_offers_lifetime)
        val purchaseBtn = view.findViewById<TextView>(R.id.vip_offers_purchase_btn)
        val purchaseCountdown = view.findViewById<_CountdownView>(R.id.vip_offers_purchase_countdown)
        val purchaseBackground = view.findViewById<_ScrollFixView>(R.id.vip_offers_purchase_background)
        // The default height comes from measuring an unattached offer item at an exact 1440 px
        // width with unconstrained height, then adding 24 dp; for example, a measured 200 px on a
        // density-3 screen gives 200 + 72 = 272.
        val default = LayoutInflater.from(requireContext()).inflate(R.layout._vip_offers_layout_offer_item, null).apply {
            measure(makeMeasureSpec(1440, EXACTLY), makeMeasureSpec(0, UNSPECIFIED))
        }.measuredHeight + TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 24f, resources.displayMetrics
        ).toInt()
        viewLifecycleOwner.lifecycleScope.launch {
            // load() is awaited before collecting. transformLatest cancels the running transform
            // whenever the flow emits again, so only the newest state reaches the collector, and
            // the scope ends with the view.
            vipManager.load()
            vipManager.flow.transformLatest(PurchaseFlowCollector(null, vipManager)).collect(OffersStateCollector(
                offersDiv, purchaseBtnDiv, purchaseBtn, purchaseCountdown, startPurchaseDiv, lifetimeView,
                purchaseBackground, default, this@VipOffersFragment
            ))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the holders releases their references to the destroyed views; after this,
        // selectOffer only updates selectedIndex.
        offers = emptyList()
    }

    //＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝
    //    application logics
    //＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝
    fun selectOffer(index: Int) {
        selectedIndex = index
        // An index outside the list, such as -1, leaves every holder unselected and hides the
        // price frame, because the offer lookup gives null.
        offers.forEachIndexed { i, holder -> holder.setSelected(index == i) }
        val offer = offers.getOrNull(index)?.offer
        view?.findViewById<View>(R.id.vip_offers_price_frame)?.let {
            // The price frame is visible only for PricedOffer instances.
            it.visibility = if (offer is PricedOffer) View.VISIBLE else View.GONE
        }
    }

    fun showToast(@StringRes strId: Int) {
        // Cancelling the previous toast keeps repeated messages from queuing up behind each other.
        toast?.cancel()
        toast = Toast.makeText(activity, strId, Toast.LENGTH_LONG)
        toast?.show()
    }
}
