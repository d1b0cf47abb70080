/*
 * Builds the VIP offers screen: window insets, background, title, a list of feature rows, and
 * click listeners routed through FilterFragment by index. It then collects offerStates from
 * VipBillingConfig.instance in the view lifecycle scope. Each LoadedState rebuilds the offer rows
 * at a height measured once, stores their holders in offers and selects a default offer.
 * selectOffer keeps offers, selectedIndex and the f20 view in step, and onDestroyView clears
 * offers. showToast replaces any toast still showing with the new one.
 */
package fenvaro.iab.lib.vip.activity

import android.content.SharedPreferences
import android.graphics.Paint
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.ViewCompat
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.billing2.PricedOffer
import billingstate.LoadedState
import com.facebook.appevents.StatusBarPaddingInsetsListener
import com.facebook.appevents.r_2
import fenvaro.iab.lib.vip.R
import fenvaro.iab.lib.vip.VipBillingConfig
import fenvaro.iab.lib.vip.utils.widget._CountdownView
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

class VipFragment : Fragment() {
    /**
     * A value of -1 means no offer is selected. selectOffer keeps this value in step with the
     * holders.
     */
    var selectedIndex = -1
    /**
     * Holders in row order, where index i belongs to offers[i] of the latest LoadedState.
     */
    var offers: List<OfferItemHolder> = emptyList()
    private var currentToast: Toast? = null

    fun getVipInstance() = VipBillingConfig.instance

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The container is not attached here, because the fragment manager adds the returned view
        // itself.
        return inflater.inflate(R.layout.vip_fragment, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.f1).apply {
            ViewCompat.setOnApplyWindowInsetsListener(this, StatusBarPaddingInsetsListener(23))
        }
        //Set main Background
        view.findViewById<ImageView>(R.id.f0).apply {
            // A missing arguments bundle or a value of 0 both give null, so the layout's own image
            // stays.
            val imageRes = (arguments?.getInt("background_l", 0)).takeIf {
                it != 0
            }
            if (imageRes != null) {
                setImageResource(imageRes)
            }
        }
        //Set close click event
        view.findViewById<View>(R.id.f7).apply {
            // Index 0 routes to the close action in FilterFragment.
            setOnClickListener(FilterFragment(this@VipFragment, 0))
        }
        //Set title, falling back to the app name
        view.findViewById<TextView>(R.id.f10).apply {
            val txtTitle = arguments?.getString("title")
            if (txtTitle != null) {
                text = txtTitle
            } else {
                // Without a "title" argument, the app label is loaded on Dispatchers.IO and assigned in the
                // view lifecycle scope. If the view is destroyed first, the assignment is dropped.
                // A detached fragment sets the text to null.
                viewLifecycleOwner.lifecycleScope.launch {
                    text = withContext(Dispatchers.IO) {
                        this@VipFragment.context?.let {
                            it.applicationInfo.loadLabel(it.packageManager)
                        }
                    }
                }
            }
        }
        view.findViewById<ViewGroup>(R.id.f2).apply {
            //advantages: pairs of icon and text
            val features = arguments?.getIntegerArrayList("features") ?: listOf(
                R.drawable.f157__move_,
                R.string.f147,
                R.drawable.f158__move_,
                R.string.f148
            )
            //create line
            layoutInflater.inflate(R.layout.vip_line, this, false)
                .let(::addView)
            // Integer division drops an unpaired last entry. For example, 5 entries give 2 rows,
            // and the default list gives 2.
            val size = features.size / 2
            for (i in 0 until size) {
                val view =
                    layoutInflater.inflate(R.layout.vip_feature_item, this, false)
                addView(view)
                view.findViewById<ImageView>(R.id.f8).apply {
                    setImageResource(features[i * 2])
                }
                view.findViewById<TextView>(R.id.f9).apply {
                    setText(features[i * 2 + 1])
                }

            }
        }
        //Restore click event and underline effect
        view.findViewById<TextView>(R.id.f12).apply {
            paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
            setOnClickListener(FilterFragment(this@VipFragment, 1))

        }

        //Underline effect and click event
        view.findViewById<TextView>(R.id.f13).apply {
            paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
            setOnClickListener(FilterFragment(this@VipFragment, 2))
        }
        view.findViewById<View>(R.id.f11).apply {
            setOnClickListener(FilterFragment(this@VipFragment, 3))
        }

        // These views stay under the collector's control: the loaded branch shows them and any
        // other state hides them.
        val l = view.findViewById<View>(R.id.f4)
        val h = view.findViewById<View>(R.id.f6)
        val b = view.findViewById<View>(R.id.f3)
        val t = view.findViewById<TextView>(R.id.f15)
        val c = view.findViewById<_CountdownView>(R.id.f19)

        // Measure one offer item to get the row height
        val itemView = LayoutInflater.from(requireContext())
            .inflate(R.layout.vip_sku_item, null)
        // The row is measured at a fixed width of 1440 px with unbounded height, which gives its
        // natural height.
        itemView.measure(View.MeasureSpec.makeMeasureSpec(1440, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        // 24 dp converted to pixels. At a density of 3.0 this is 72 px, so a measured height of
        // 150 px gives rows of 222 px.
        val px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, resources.displayMetrics).toInt()
        val height = itemView.measuredHeight+px
        // Collection is cancelled when the view lifecycle ends, so no updates reach a destroyed
        // view.
        viewLifecycleOwner.lifecycleScope.launch {
            getVipInstance().offerStates.collect {
                when(it) {
                    is LoadedState -> {
                        val line =
                            l.findViewById<LinearLayout>(R.id.f5)
                        // Rows are reused. Surplus ones are removed from the end, and missing ones
                        // are inflated on Dispatchers.IO before being added. Afterwards the child count
                        // equals the offer count, which the index pairing below relies on.
                        if(line.childCount > it.offers.size) {
                            // Example: with 4 rows and 2 offers, the last 2 rows are removed and
                            // the first 2 are reused.
                            line.removeViews(it.offers.size, line.childCount - it.offers.size)
                        } else if(line.childCount < it.offers.size) {
                            withContext(Dispatchers.IO) {
                                // Exactly offers.size minus childCount rows are inflated. They are
                                // added to the layout back on the collecting coroutine.
                                List(it.offers.size - line.childCount) {
                                    layoutInflater.inflate(R.layout.vip_sku_item, null)
                                }
                            }.forEach { item ->
                                line.addView(item, ViewGroup.LayoutParams.MATCH_PARENT, height)
                            }
                        }
                        // Reused rows get the measured height as well.
                        for(i in 0 until line.childCount) {
                            line.getChildAt(i).layoutParams.height = height
                        }
                        // Each row and its index go through OfferItemFactory, and the results
                        // become the new offers list.
                        offers = line.children.mapIndexed(OfferItemFactory(0, it.offers, this@VipFragment)).toList() as List<OfferItemHolder>
                        // The first recommended offer is chosen, or else the highest weight. With
                        // no offers, indexOf gives -1 and selectOffer clears every selection.
                        val offer = it.offers.find { o -> o.isRecommended() } ?: it.offers.maxByOrNull { o -> o.weight() }
                        selectOffer(it.offers.indexOf(offer))
                        val title = it.getTitle(requireActivity())
                        if(title != null) {
                            t.text = title
                            t.visibility = View.VISIBLE
                        } else {
                            t.visibility = View.GONE
                        }
                        // The remaining time in milliseconds. The countdown runs only when a title
                        // exists and time is left.
                        val endTime = it.endTime?.minus(System.currentTimeMillis())
                        if(title == null || endTime == null || endTime <= 0) {
                            c.stop()
                            c.visibility = View.GONE
                        } else {
                            c.start(endTime)
                            c.visibility = View.VISIBLE

                        }
                        l.visibility = View.VISIBLE
                        h.visibility = View.VISIBLE
                        b.visibility = View.VISIBLE
                    }

                    else -> {
                        // Any state other than LoadedState hides l, h, b and c.
                        l.visibility = View.GONE
                        h.visibility = View.GONE
                        b.visibility = View.GONE
                        c.visibility = View.GONE
                    }
                }
            }
        }

    }

    /**
     * Only the holder at index is marked selected. Passing -1 deselects all holders and hides f20,
     * because getOrNull(-1) is null.
     */
    fun selectOffer(index: Int) {
        for(i in offers.indices) {
            offers[i].setSelected(i == index)
        }
        selectedIndex = index
        // f20 is shown only while the selected offer is a PricedOffer.
        view?.findViewById<View>(R.id.f20)?.setVisibility(
            when(offers.getOrNull(index)?.offer) {
                is PricedOffer -> View.VISIBLE
                else -> View.GONE
            }
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Holders of the destroyed rows are dropped, so a later selectOffer has nothing to update.
        offers = emptyList()
    }

    /**
     * A single click listener class handles four actions chosen by index: 0 closes, 1 restores, 2
     * opens privacy and 3 opens terms. Any other index does nothing.
     */
    class FilterFragment(
        private var activity: VipFragment?,
        private var index: Int
    ): View.OnClickListener {
        override fun onClick(v: View) {
            // With no fragment reference, the click is ignored.
            if(activity == null) return
            when(index) {
                0 -> activity?.run {
                    // Inside a VipDialogFragment the dialog is dismissed. Otherwise the hosting
                    // activity is finished.
                    if(parentFragment is VipDialogFragment) {
                        (parentFragment as VipDialogFragment).dismiss()
                    } else {
                        requireActivity().finish()
                    }
                }
                1 -> activity?.run {
                    // The first toast appears right away. The result toast follows once restore()
                    // returns, depending on the "isVipNow" preference read from r_2.y.x, which
                    // defaults to false.
                    showToast(R.string.f26)

                    // The restore runs in the view lifecycle scope, so destroying the view cancels
                    // it before the result toast.
                    viewLifecycleOwner.lifecycleScope.launch {
                        getVipInstance().restore()
                        if((r_2.y.x as SharedPreferences).getBoolean("isVipNow", false)) {
                            showToast(R.string.f27)
                        } else {
                            showToast(R.string.f22)
                        }
                    }
                }
                2 -> activity?.run {
                    // The privacy link comes from the billing instance's bundleInfo.
                    getVipInstance().bundleInfo.privacy.openBrowser(requireContext())
                }
                3 -> activity?.run {
                    // The terms link comes from the billing instance's bundleInfo.
                    getVipInstance().bundleInfo.terms.openBrowser(requireContext())
                }
            }
        }
    }

    fun showToast(res: Int) {
        // The previous toast is cancelled first, so quick repeated calls show only the latest
        // message.
        currentToast?.cancel()
        currentToast = Toast.makeText(context, res, Toast.LENGTH_LONG).apply {
            show()
        }
    }
}
