/*
 * Runs a text search against the activity-scoped GalleryViewModel and shows the outcome: a list of
 * matching results or an empty-state layout, plus a preview of the current result in a child
 * fragment. performSearch launches the result and count queries in the view model's scope, and the
 * fragment only reacts to the LiveData they fill. The search text survives recreation through the
 * saved bundle. An EventBus subscription held from onViewCreated to onDestroyView repeats the
 * search when a memory update arrives. The more button stores the current result on the view model
 * and opens SearchMediaFragment.
 */
package com.fenvaro.photos.gallery.common.lib.ui.search

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.MultiScreenCallback
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.AppUtils
import com.fenvaro.photos.gallery.common.lib.R
import com.fenvaro.photos.gallery.common.lib.viewmodel.GalleryViewModel
import com.fenvaro.photos.gallery.common.lib.viewmodel.searchCount
import com.fenvaro.photos.gallery.common.lib.viewmodel.searchMedia
import events.MemoryUpdatedEvent
import kotlinx.coroutines.launch
import model.MediaItemHolder
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import gallery.util.GalleryUtils

class SearchResultFragment() : Fragment(), View.OnClickListener {
    /**
     * Scoped to the activity, so the same instance outlives this fragment's recreation and is
     * shared with any fragment that requests it from that activity.
     */
    private val viewModelLazy: GalleryViewModel by activityViewModels()
    lateinit var noPhotosLayout: RelativeLayout
    lateinit var hasResultLayout: ViewGroup
    lateinit var searchCountView: AppCompatTextView
    @JvmField
    var searchText = ""
    /**
     * This is the backing list handed to SearchResultAdapter; it is refilled in place, so the
     * adapter always sees the same instance.
     */
    val searchResults = ArrayList<MediaItemHolder>()
    var currentResult: MediaItemHolder? = null

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString("key-search-text", searchText)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            // Restores the text before the search below runs; the fragment is not resumed yet, so
            // setSearchText only stores it here.
            setSearchText(savedInstanceState.getString("key-search-text", ""))
        }

        // Registered once per view; onDestroyView unregisters, so a recreated view registers again
        // without doubling deliveries.
        GalleryUtils.registerSubscriber(this)

        val recyclerView: RecyclerView = view.findViewById(R.id.result_list)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.setHasFixedSize(true)
        val adapter = SearchResultAdapter(
            layoutInflater,
            searchResults,
            MultiScreenCallback(this, 20)
        )
        recyclerView.adapter = adapter

        // Each emission replaces the whole list and shows exactly one of the two layouts: an empty
        // list shows noPhotosLayout, and anything else shows hasResultLayout.
        viewModel.searchResults.observe(viewLifecycleOwner) {
            searchResults.clear()
            searchResults.addAll(it)
            adapter.notifyDataSetChanged()
            val isEmpty = it.isEmpty()
            noPhotosLayout.visibility = if (isEmpty) View.VISIBLE else View.GONE
            hasResultLayout.visibility = if (isEmpty) View.GONE else View.VISIBLE
        }

        viewModel.currentResult.observe(viewLifecycleOwner) {
            currentResult = it
            // A null is still stored, so the more button does nothing until a non-null result
            // arrives.
            if (it == null) return@observe
            // Only the first 8 items are shown in the preview
            val result = it.mediaItems.let { items ->
                if (items.size > 8) items.subList(0, 8) else items
            }
            // With 12 items, indices 0..7 are kept, and with 5 items all 5 are kept; toMutableList
            // copies the subList view, so the preview holds its own list.
            SearchPreviewData.previewItems.value = result.toMutableList()

            // The count comes from the result itself, not from the trimmed preview list.
            searchCountView.text = String.format(getString(R.string.lib_all_item), it.count)
        }

        // This runs on every view creation, so restored or preset text is searched again.
        performSearch()

        // Added only on first creation; after recreation the fragment manager restores the
        // preview, which receives this fragment's arguments unchanged.
        if (savedInstanceState == null) {
            val bundle = arguments
            val previewFragment = SearchPreviewFragment()
            previewFragment.arguments = bundle
            childFragmentManager.beginTransaction()
                .replace(R.id.preview_container, previewFragment, null)
                .commitAllowingStateLoss()
        }
    }

    val viewModel: GalleryViewModel
        get() = viewModelLazy

    fun performSearch() {
        // Empty text launches nothing, so the LiveData keeps whatever it last held.
        if (!TextUtils.isEmpty(searchText)) {
            val searchViewModel = viewModel
            val text = searchText
            // Two separate coroutines are launched, so the list and the count load independently
            // and may arrive in either order.
            searchViewModel.viewModelScope.launch {
                searchMedia(searchViewModel, text)
            }
            searchViewModel.viewModelScope.launch {
                searchCount(searchViewModel, text)
            }
        }
    }

    fun setSearchText(searchText: String) {
        this.searchText = searchText
        // When the fragment is not resumed, only the text is stored; the search runs on the next
        // performSearch call, such as the one in onViewCreated.
        if (isResumed) {
            performSearch()
        }
    }

    fun showDetailFragment() {
        val activity = activity
        // The helper needs an AppCompatActivity; when no such activity is attached, nothing is
        // opened.
        if (activity is AppCompatActivity) {
            val bundle = arguments
            val searchMediaFragment = SearchMediaFragment()
            searchMediaFragment.arguments = bundle
            AppUtils.addFragmentDefault(
                activity,
                searchMediaFragment,
                R.id.album_container,
                SearchMediaFragment::class.simpleName, 24
            )
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.more -> {
                currentResult?.let {
                    // The result is stored in selectedResult before the detail fragment is opened,
                    // and that fragment observes a selectedResult LiveData on its view model.
                    viewModel.selectedResult.value = it
                    showDetailFragment()
                }
            }
        }
    }

    /**
     * EventBus delivers this on the main thread, and a memory update reruns the current search so
     * the results are reloaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMemoryUpdatedEvent(event: MemoryUpdatedEvent) {
        performSearch()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.lib_fragment_search_result, container, false)
        // Same clickable-root listener as the search bar, so touches do not reach views
        // underneath.
        rootView.setOnClickListener { }
        rootView.findViewById<View>(R.id.more).setOnClickListener(this)
        noPhotosLayout = rootView.findViewById(R.id.no_photos)
        hasResultLayout = rootView.findViewById(R.id.has_result)
        searchCountView = rootView.findViewById(R.id.search_result_count)
        rootView.findViewById<TextView>(R.id.more).setOnClickListener(this)
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the registration in onViewCreated, so the subscription ends with the view.
        GalleryUtils.unregisterSubscriber(this)
    }
}
