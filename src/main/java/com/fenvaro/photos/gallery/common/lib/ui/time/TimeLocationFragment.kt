/*
 * Builds the time and location picker: two horizontal rows of entries backed by lists held here
 * and filled from the activity-scoped GalleryViewModel, plus optional live and favourite entries
 * that open TimeLocationGridFragment. Each LiveData emission replaces a backing list in place,
 * posts a StatusEvent, shows or hides that row's title and redraws the row. Loads start in
 * onViewCreated and start again whenever a MemoryUpdatedEvent arrives, which is heard only between
 * onViewCreated and onDestroyView. The companion's helpers stack a TimeLocationDetailFragment into
 * the same container.
 */
package com.fenvaro.photos.gallery.common.lib.ui.time

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import androidx.lifecycle.ViewModelLazy

import com.fenvaro.photos.gallery.common.lib.R
import com.fenvaro.photos.gallery.common.lib.ui.album.LiveDataObserver
import com.fenvaro.photos.gallery.common.lib.ui.search.ClickConsumer
import com.fenvaro.photos.gallery.common.lib.ui.search.SearchItemDecoration
import com.fenvaro.photos.gallery.common.lib.viewmodel.GalleryViewModel
import com.fenvaro.photos.gallery.common.lib.viewmodel.loadAllMediaCoroutine
import com.fenvaro.photos.gallery.common.lib.viewmodel.loadTimeLocationsCoroutine
import com.fenvaro.photos.gallery.data.bean.TimeLocationItem

import events.StatusEvent

import app.adapters.MultiHandler

import kotlinx.coroutines.launch
import gallery.util.GalleryUtils

import events.MemoryUpdatedEvent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import app.events2.MultiListener

import gallery.util.GalleryUtils.registerSubscriber
import gallery.util.GalleryUtils.unregisterSubscriber

class TimeLocationFragment : Fragment(), View.OnClickListener {

    /**
     * Title rows of the time and city lists; they are set in onCreateView and hidden by the
     * observers while their list is empty.
     */
    private lateinit var mTimeTitle : RelativeLayout
    private lateinit var mLocationTitle : RelativeLayout

    /**
     * Scoped to the activity's ViewModelStore and factory, so every fragment of the activity that
     * asks this way shares one GalleryViewModel and its loaded lists.
     */
    val viewModel: GalleryViewModel by ViewModelLazy(
        GalleryViewModel::class,
        {
            requireActivity().viewModelStore
        },
        {
            requireActivity().defaultViewModelProviderFactory
        },
        {
            requireActivity().defaultViewModelCreationExtras
        })

    fun viewModel() = viewModel

    /**
     * The adapters hold these same list instances, so the observers must clear and refill them in
     * place rather than replace them.
     */
    private val mTimeLocations = ArrayList<TimeLocationItem>()
    private val mCityLocations = ArrayList<TimeLocationItem>()

    /** The time list's items, which its row taps pick from (MultiListener kind 25, as TimeFragment). */
    val items: List<TimeLocationItem> get() = mTimeLocations

    /** The city list's items, which its row taps pick from (MultiHandler kind 23). */
    val cityItems: List<TimeLocationItem> get() = mCityLocations
    /**
     * Decides in onViewCreated whether the live and favourite entries get click listeners or are
     * hidden; a later change does not touch the current view. The value survives recreation
     * through the saved state.
     */
    var mShowMoreButton = true

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The key must match the one read in onViewCreated.
        outState.putBoolean("key-time-location-show-more-btn", mShowMoreButton)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.gallery_fragment_time_location, container, false).apply {
            setOnClickListener(ClickConsumer())
            // Assigned here so the LiveData observers, which run only after onViewCreated, can
            // toggle them.
            mTimeTitle = findViewById(R.id.ll_location_title_time)
            mLocationTitle = findViewById(R.id.ll_location_title_city)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMemoryUpdatedEvent(event: MemoryUpdatedEvent) {
        // 如果有Memory改变，相应的需要刷新当前的分类结果
        val viewModel = viewModel
        // Both loads run concurrently in the view model's scope and outlive this view; the
        // subscriber runs on the main thread, as ThreadMode.MAIN requests.
        viewModel.viewModelScope.launch { loadAllMediaCoroutine(viewModel) }
        viewModel.viewModelScope.launch { loadTimeLocationsCoroutine(viewModel) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Paired with unregisterSubscriber in onDestroyView, so memory events are handled only
        // while a view exists.
        GalleryUtils.registerSubscriber(this)
        // Only a restored state overrides the field; a missing key keeps the entries shown.
        if (savedInstanceState != null) {
            mShowMoreButton =
                savedInstanceState.getBoolean("key-time-location-show-more-btn", true)
        }

        val liveEntry = view.findViewById<AppCompatTextView>(R.id.tv_live_entry)
        val favouriteEntry = view.findViewById<AppCompatTextView>(R.id.tv_favourite_entry)
        // Hidden entries get no listener, so onClick sees their ids only while the entries are
        // shown.
        if (mShowMoreButton) {
            liveEntry.setOnClickListener(this)
            favouriteEntry.setOnClickListener(this)
        } else {
            liveEntry.visibility = View.GONE
            favouriteEntry.visibility = View.GONE
        }

        // 时间分类
        val lvTime = view.findViewById<RecyclerView>(R.id.rv_location_time)
        lvTime.layoutManager = LinearLayoutManager(view.context, RecyclerView.HORIZONTAL, false)
        lvTime.setHasFixedSize(true)
        lvTime.addItemDecoration(SearchItemDecoration())
        // The adapter reads mTimeLocations directly, so it sees each refill once it is notified.
        val timeAdapter = TimeAdapter(layoutInflater, mTimeLocations, MultiListener(this, 25))
        lvTime.adapter = timeAdapter
        viewModel.timeLocations.let {
            // Bound to viewLifecycleOwner, so the observer goes away with the view and is added
            // again on each onViewCreated, unlike the observeForever registrations of the grid
            // fragments.
            it.observe(viewLifecycleOwner, LiveDataObserver({ list: List<TimeLocationItem>? ->
                mTimeLocations.clear()
                // A null list throws here, after the backing list has already been cleared.
                mTimeLocations.addAll(list!!)
                val eventBus = EventBus.getDefault()
                if (mTimeLocations.isEmpty()) {
                    mCityLocations.isEmpty()
                }
                // Posted on every emission, empty or not.
                eventBus.post(StatusEvent(8))
                // An empty list hides the time title; otherwise the title shows and the row is
                // redrawn.
                if (list.isEmpty()) {
                    mTimeTitle.visibility = View.GONE
                } else {
                    mTimeTitle.visibility = View.VISIBLE
                    timeAdapter.notifyDataSetChanged()
                }
            }, 3))
        }
        // Started after the observer is attached; the result reaches the list through that
        // observer.
        viewModel.viewModelScope.launch { loadTimeLocationsCoroutine(viewModel) }

        // 地点分类
        val lvCity = view.findViewById<RecyclerView>(R.id.rv_location_city)
        lvCity.layoutManager = LinearLayoutManager(view.context, RecyclerView.HORIZONTAL, false)
        lvCity.setHasFixedSize(true)
        lvCity.addItemDecoration(SearchItemDecoration())
        // The city row also uses TimeAdapter, so it binds with the time layout and its holder.
        val cityAdapter = TimeAdapter(layoutInflater, mCityLocations, MultiHandler(this, 23))
        lvCity.adapter = cityAdapter
        viewModel.cityLocations.let {
            // Same refill, status event and title handling as the time row, applied to the city
            // list and its title.
            it.observe(viewLifecycleOwner, LiveDataObserver({ list: List<TimeLocationItem>? ->
                mCityLocations.clear()
                mCityLocations.addAll(list!!)
                val eventBus = EventBus.getDefault()
                if (mTimeLocations.isEmpty()) {
                    mCityLocations.isEmpty()
                }
                eventBus.post(StatusEvent(8))
                if (list.isEmpty()) {
                    mLocationTitle.visibility = View.GONE
                } else {
                    mLocationTitle.visibility = View.VISIBLE
                    cityAdapter.notifyDataSetChanged()
                }
            }, 3))
        }
        // A full media load, the same one onMemoryUpdatedEvent repeats alongside the time-location
        // load.
        viewModel.viewModelScope.launch { loadAllMediaCoroutine(viewModel) }
    }

    /**
     * Both entries open TimeLocationGridFragment with this fragment's arguments and differ only in
     * timeLocationType. Clicks do nothing unless the host is an AppCompatActivity.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_live_entry -> {
                activity?.let { activity ->
                    if (activity is AppCompatActivity) {
                        // This fragment's own arguments Bundle, or null, is handed on as is.
                        val descriptor: Bundle? = arguments
                        val galleryFragment: TimeLocationGridFragment =
                            TimeLocationGridFragment().apply {
                                arguments = descriptor
                                // Set inside apply, before the fragment is added, so it is in
                                // place when the grid first runs.
                                timeLocationType = 0
                            }
                        // Adds the grid into rl_search_detail_container under its class's simple
                        // name.
                        com.bumptech.glide.AppUtils.addFragmentDefault(
                            activity,
                            galleryFragment,
                            R.id.rl_search_detail_container,
                            TimeLocationGridFragment::class.simpleName,
                            24
                        )
                    }
                }
            }
            R.id.tv_favourite_entry -> {
                activity?.let { activity ->
                    if (activity is AppCompatActivity) {
                        val descriptor: Bundle? = arguments
                        val galleryFragment: TimeLocationGridFragment =
                            TimeLocationGridFragment().apply {
                                arguments = descriptor
                                timeLocationType = 1
                            }
                        com.bumptech.glide.AppUtils.addFragmentDefault(
                            activity,
                            galleryFragment,
                            R.id.rl_search_detail_container,
                            TimeLocationGridFragment::class.simpleName,
                            24
                        )
                    }
                }
            }
            else -> {
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, memory events no longer reach the fragment, matching the view-bound LiveData
        // observers.
        GalleryUtils.unregisterSubscriber(this)
    }

    companion object {
        // A picked time or city shows its media: the row taps name this so.
        @JvmStatic
        fun collapsePicker(fragment: TimeLocationFragment) = showTimeLocationDetail(fragment)

        @JvmStatic
        fun closePicker(fragment: TimeLocationFragment) = showTimeLocationDetail(fragment)

        @JvmStatic
        fun showTimeLocationDetail(fragment: TimeLocationFragment) {
            // Does nothing when the fragment is detached or hosted by another activity type.
            val activity = fragment.activity
            if (activity != null && activity is AppCompatActivity) {
                val descriptor: Bundle? = fragment.arguments
                // The detail fragment receives this fragment's arguments Bundle unchanged.
                val detailFragment: Fragment = TimeLocationDetailFragment()
                detailFragment.arguments = descriptor
                com.bumptech.glide.AppUtils.addFragmentDefault(
                    activity,
                    detailFragment,
                    R.id.rl_search_detail_container,
                    TimeLocationDetailFragment::class.simpleName,
                    24
                )
            }
        }
    }

}
