/*
 * Shows a grid of time and location items from the activity-scoped GalleryViewModel. onViewCreated
 * restores timeLocationType, builds the grid, observes viewModel.timeLocationItems and then asks
 * the view model to load items of that type. Each emission goes to CityListUpdateObserver together
 * with this fragment and the adapter. The fragment is registered for events only between
 * onViewCreated and onDestroyView, and reloads when a MemoryUpdatedEvent arrives. A banner ad is
 * shown in onViewCreated under the same check that onDestroyView uses to destroy it.
 */
package com.fenvaro.photos.gallery.common.lib.ui.time

import com.bumptech.glide.m
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvaro.photos.gallery.common.lib.viewmodel.GalleryViewModel
import com.fenvaro.photos.gallery.data.bean.TimeLocationItem
import com.facebook.appevents.j_2
import com.fenvaro.promotion.ads.helper.AdsHelper
import app.gallery.ui.GridItemDecoration
import org.greenrobot.eventbus.Subscribe
import events.MemoryUpdatedEvent
import kotlinx.coroutines.launch
import net.fenvaro.android.xmlparser.widget.view.GiftSwitchView
import org.greenrobot.eventbus.ThreadMode
import gallery.util.GalleryUtils
import com.fenvaro.photos.gallery.common.lib.R

class TimeLocationGridFragment : Fragment() {

    private lateinit var mBannerAdLayout: FrameLayout
    private val viewModel: GalleryViewModel by activityViewModels()
    /**
     * CityAdapter receives this same list object, so the adapter reads whatever is stored here.
     */
    val items: ArrayList<TimeLocationItem> = ArrayList()

    /**
     * Chooses which items loadItems fetches and defaults to 0. It is saved under
     * "key-time-location-type" so it survives recreation.
     */
    var timeLocationType = 0

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("key-time-location-type", timeLocationType)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Restored here rather than in onCreate, which is still before the loadItems call below,
        // so a recreated fragment reloads the same type.
        if (savedInstanceState != null) {
            timeLocationType = savedInstanceState.getInt("key-time-location-type", 0)
        }

        // Paired with the unregister in onDestroyView, so events reach the fragment only while its
        // view exists.
        GalleryUtils.registerSubscriber(this)

        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        toolbar.setNavigationOnClickListener { activity?.onBackPressed() }

        // Inflated without a parent only to take the gift view out of it and attach it to the
        // toolbar's gift menu item.
        val root = layoutInflater.inflate(R.layout.layout_time_location_gift_item, null)
        val giftMenuView = root.findViewById<GiftSwitchView>(R.id.gift_item)
        GiftViewHelper.setup(giftMenuView)
        val giftMenuItem = toolbar.menu.findItem(R.id.action_gift)

        // When both checks pass, the gift view is shown and bound to the menu item. Otherwise it
        // stays gone and is never attached.
        if (com.bumptech.glide.e_2.abstractApplicationInitialized && !j_2.D()) {
            giftMenuView.visibility = View.VISIBLE
            j_2.P(activity, giftMenuItem, giftMenuView)
        } else {
            giftMenuView.visibility = View.GONE
        }

        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
        // Landscape uses 6 columns and portrait uses 3, so 12 items fill two rows in landscape and
        // four rows in portrait.
        val layoutManager = if (view.context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            GridLayoutManager(view.context, 6)
        } else {
            GridLayoutManager(view.context, 3)
        }
        recyclerView.layoutManager = layoutManager
        // The click callback ignores both arguments, so tapping an item does nothing here.
        val adapter = CityAdapter(
            layoutInflater, items
        ) { _: Int, _: Any -> }
        recyclerView.setHasFixedSize(true)
        recyclerView.addItemDecoration(GridItemDecoration(recyclerView.context, R.dimen.gallery_grid_padding))
        recyclerView.adapter = adapter

        // Tied to viewLifecycleOwner, so the observer is dropped with the view and added again
        // when the view is recreated.
        viewModel.timeLocationItems.observe(viewLifecycleOwner, Observer(CityListUpdateObserver(this, adapter)))

        // Runs in the view model's scope, so the load is bound to the activity-scoped view model
        // and not to this view.
        viewModel.viewModelScope.launch {
            viewModel.loadItems(timeLocationType)
        }

        mBannerAdLayout = view.findViewById(R.id.banner_ad_layout)
        // This is the same check as in onDestroyView, so a banner is destroyed only on the path
        // where one could have been shown.
        if (!m(view.context)) {
            com.facebook.appevents.cloudbridge.StickerEntityMapper.applicationOf(mBannerAdLayout.context)?.let {
                AdsHelper.getInstance(it).showBannerAd(mBannerAdLayout.context, mBannerAdLayout, null)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMemoryUpdatedEvent(event: MemoryUpdatedEvent) {
        // Results come back through the timeLocationItems observer registered in onViewCreated.
        viewModel.viewModelScope.launch {
            viewModel.loadItems(timeLocationType)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.layout_time_location_fragment2, container, false).apply {
            // consumes clicks so they don't reach the views below
            setOnClickListener { }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        GalleryUtils.unregisterSubscriber(this)
        // If the fragment is already detached the context is null, and the banner cleanup is
        // skipped.
        context?.let { context ->
            if (!m(context)) {
                com.facebook.appevents.cloudbridge.StickerEntityMapper.applicationOf(context)?.let {
                    AdsHelper.getInstance(it).destroyBannerAd(mBannerAdLayout)
                }
            }
        }
    }
}
