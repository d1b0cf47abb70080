/*
 * Lists the media of one album in a grid for picking. It is a BaseMediaFragment with a default of
 * 4 columns and a selection limit of 9 by default. refreshData asks the shared activity view model
 * to load the album's media. initViews observes the resulting mediaList, keeps the full item list
 * for position lookups and gives the display list to the adapter. The selection limit and album
 * item are saved and restored under class-prefixed keys, and the view model's media list is reset
 * when the view is destroyed.
 */
package com.fenvaro.photos.gallery.common.lib.ui.picker

import media.adapter.BaseMediaAdapter
import android.os.Bundle
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.viewModelScope
import androidx.work.impl.utils.CallbackDelegate
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.ui.media.BaseMediaFragment
import com.fenvaro.photos.gallery.simple.viewmodel.MediaViewModel
import app.gallery.adapter.MediaListAdapter
import app.adapters.MultiHandler
import java.util.Collections
import kotlinx.coroutines.launch
import update.MediaListUpdate
import scale.MediaListener
import event.DetailEvents

class MediaPickerFragment : BaseMediaFragment() {
    /**
     * Returned by getMaxSelectCount. restoreState replaces it with the saved value, and a missing
     * key there gives 0.
     */
    private var maxSelectCount = 9
    var albumItem: AlbumItem? = null
    private val viewModel: MediaViewModel by activityViewModels()
    var layoutMode = 1

    /**
     * The latest full item list from the view model. trackPosition binary-searches it, so it must
     * be ordered by MediaItem.COMPARATOR.
     */
    var mediaItems: List<MediaItem> = emptyList()

    private val viewHolderFactory = CallbackDelegate(this, 11)

    override fun onSaveInstanceState(bundle: Bundle) {
        super.onSaveInstanceState(bundle)
        val simpleName = javaClass.simpleName
        bundle.putInt(simpleName + KEY_MAX_SELECT_COUNT, maxSelectCount)
        bundle.putParcelable(simpleName + KEY_ALBUM_ITEM, albumItem)
    }

    override fun getMaxSelectCount(): Int {
        return maxSelectCount
    }

    override fun onMediaSelected(media: MediaItem) {
        DetailEvents.mediaList.value = mediaItems
    }

    /**
     * Maps an adapter position to an index in mediaItems, since the display list can differ from
     * it. A media item is found by binary search, and any other entry keeps its raw position. A
     * miss (negative result) or an out-of-range index falls back to 0, so position 7 on a 5-item
     * list gives 0.
     */
    override fun trackPosition(position: Int) {
        val c = adapter.getItem(position)
        val pickerPos = if (c is MediaItem) {
            Collections.binarySearch(mediaItems, c, MediaItem.COMPARATOR)
        } else {
            position
        }
        val safePos = if (pickerPos < 0 || pickerPos >= mediaItems.size) 0 else pickerPos
        DetailEvents.position.value = safePos
    }


    override fun restoreState(savedInstanceState: Bundle) {
        val simpleName = javaClass.simpleName
        maxSelectCount = savedInstanceState.getInt(simpleName + KEY_MAX_SELECT_COUNT)
        albumItem = savedInstanceState.getParcelable(simpleName + KEY_ALBUM_ITEM)
    }

    override fun getLayoutId(): Int {
        return 2131558689
    }

    override fun notifySelectionChanged() {
        super.notifySelectionChanged()
        val topVisible = layoutManager?.findFirstVisibleItemPosition() ?: 0
        val visibleCount = layoutManager?.findLastVisibleItemPosition() ?: -1
        // With no layout manager or no visible items, nothing is refreshed. For example, 5 and
        // 17 refresh 13 items starting at 5.
        val count = if (topVisible < 0) 0 else visibleCount - topVisible + 1
        adapter.notifyItemRangeChanged(topVisible, count)
    }

    override fun createAdapter(): BaseMediaAdapter {
        return MediaListAdapter(layoutInflater, itemClickListener, dataListener, viewHolderFactory, null)
    }

    override fun createScaleListener(): MediaListener {
        return MultiHandler(this, 28)
    }

    override fun getDefaultColumnCount(): Int {
        super.getDefaultColumnCount()
        return 4
    }

    override fun getEntryMode(): Int {
        return 1
    }

    /**
     * The load runs in the view model's scope, and results arrive through the mediaList observer
     * set up in initViews.
     */
    override fun refreshData() {
        viewModel.viewModelScope.launch {
            viewModel.loadAlbumMedia(albumItem, 1, false, true)
        }
    }

    override fun releaseResources() {

    }

    override fun initViews() {
        // A null update is ignored. The empty-state view follows items, while the adapter receives
        // displayList.
        viewModel.mediaList.observe(viewLifecycleOwner) { update: MediaListUpdate? ->
            update?.let {
                setNoPhotosVisible(it.items.isEmpty())
                mediaItems = it.items
                adapter.submitList(it.displayList)
            }
        }
    }

    /**
     * Replaces the shared mediaList with an empty update, so later observers of the view model do
     * not receive this album's items.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        viewModel.mediaList.value = MediaListUpdate()
    }

    companion object {
        const val KEY_ALBUM_ITEM = "key-album-item"
        const val KEY_MAX_SELECT_COUNT = "key-max-select-count"
    }
}
