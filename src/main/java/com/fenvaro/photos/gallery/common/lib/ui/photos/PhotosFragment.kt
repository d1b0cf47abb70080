/*
 * Timeline photo grid built on BaseControlMediaFragment. initViews attaches two
 * PhotosChangeObserver instances with observeForever, one to the view model's media list and one
 * to the router's timeline-type LiveData, and releaseResources removes both. groupedItems maps a
 * group key, taken from an item under timeLineType, to items of that group;
 * onSelectionStateChanged rebuilds it, updateGroup changes it one item at a time, and it is
 * cleared when loading ends or data is reset. The timeline type is read from preferences in
 * onAttach, and the column count is both read and stored there.
 */
package com.fenvaro.photos.gallery.common.lib.ui.photos

import android.content.Context
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.viewModelScope
import app.adapters.MultiHandler
import app.event2.MediaItemEntry
import app.events2.MultiListener
import com.fenvaro.photos.gallery.common.lib.ui.base.BaseControlMediaFragment
import com.fenvaro.photos.gallery.common.lib.viewmodel.EditorDialog
import com.fenvaro.photos.gallery.common.lib.viewmodel.UpdateSelection
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.TimeLineGroupItem
import com.fenvaro.photos.gallery.simple.viewmodel.SimpleViewModel
import kotlinx.coroutines.launch
import media.adapter.BaseMediaAdapter
import items.ListItem
import router.PhotosFragmentRouterImpl
import settings.SettingsHolder
import timeline.TimelineAdapter

open class PhotosFragment : BaseControlMediaFragment() {

    val viewModel by activityViewModels<SimpleViewModel>()
    /**
     * Default of 2 holds until onAttach loads key-time-line-type; every group key is computed with
     * this value.
     */
    var timeLineType = 2

    /**
     * LinkedHashMap keeps groups in the order they were first added.
     */
    val groupedItems: MutableMap<String, ArrayList<ListItem>> = LinkedHashMap()

    val selectionListener2 = MultiHandler(this, 22)

    val sizeChangeListener = MultiListener(this, 24)

    /**
     * Rebuilds groupedItems from every MediaItem in the adapter list, skipping items whose key is
     * null; for example, a and b keyed K with c keyed L give {K: [a, b], L: [c]}.
     */
    override fun onSelectionStateChanged() {
        groupedItems.clear()
        for (listItem in adapter.currentList()) {
            if (listItem is MediaItem) {
                val s = listItem.getGroupKey(this.timeLineType)
                if (s != null) {
                    val list = groupedItems.getOrPut(s) { ArrayList() }
                        list.add(listItem)

                }
            }
        }
    }
    override fun trackPosition(position: Int) {}

    /**
     * Adds each selected item to its group with action 0 and silent true, so no header is redrawn;
     * the cast fails on any non-MediaItem entry.
     */
    override fun onSelectModeExit() {
        val iterator: Iterator<*> = this.selectedItems.iterator()
        while (iterator.hasNext()) {
            val next = iterator.next() as MediaItem
            updateGroup(MediaItemEntry(0, next), true)
        }
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        // Publishes timeLineType on the router LiveData; if spanCountObserver is already attached,
        // it receives this value and calls refreshData.
        PhotosFragmentRouterImpl.liveData.value = this.timeLineType
    }

    override fun recordSelection(mSelectedItem: MediaItem?) {
        val viewModel = this.mediaViewModel
        viewModel.viewModelScope.launch(block = UpdateSelection(viewModel, 1, mSelectedItem, selectMode))
        this.inDetail = true
    }

    /**
     * Observers added with observeForever are not tied to a lifecycle, so without these calls they
     * stay attached and keep calling into this fragment; this must pair with initViews.
     */
    override fun releaseResources() {
        this.mediaViewModel.mediaList.removeObserver(this.liveDataObserver)
        PhotosFragmentRouterImpl.liveData.removeObserver(this.spanCountObserver)
    }

    /**
     * The new count is kept only when a context is attached.
     */
    override fun onColumnCountChanged(columnCount: Int) {
        val context: Context? = this.context
        if (context != null) {
            val editor = SettingsHolder.getInstance(context).preferences.edit()
            editor.putInt("key_photos_span_count", columnCount)
            editor.apply()
        }
    }

    override fun isScrollBarHidden(): Boolean {
        return true
    }

    override fun initViews() {
        this.mediaViewModel.mediaList.observeForever(this.liveDataObserver)
        PhotosFragmentRouterImpl.liveData.observeForever(this.spanCountObserver)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.timeLineType = SettingsHolder.getInstance(context).preferences.getInt("key-time-line-type", 2)
    }

    override fun postLoadingState(loading: Boolean) {
        super.postLoadingState(loading)
        if (!loading) {
            this.groupedItems.clear()
        }
    }

    override fun refreshData() {
        val viewModel = this.mediaViewModel
        viewModel.viewModelScope.launch(block = EditorDialog(viewModel, false, true, this.timeLineType))
    }

    override fun getEntryMode(): Int {
        return 1
    }

    override fun getLayoutId(): Int {
        return 2131558682
    }

    override fun onClearData() {
        this.groupedItems.clear()
    }

    override fun onItemsReset() {
        this.groupedItems.clear()
    }

    override fun createAdapter(): BaseMediaAdapter {
        return TimelineAdapter(
            layoutInflater,
            this.selectionListener2,
            this.itemClickListener,
            this.dataListener,
            this.sizeChangeListener,
            SelectionResetCallback(this),
        )
    }

    override fun getDefaultColumnCount(): Int {
        var columnCount: Int
        val context = this.context
        if (context != null) {
            columnCount = SettingsHolder.getInstance(context).preferences.getInt("key_photos_span_count", 0)
        } else {
            columnCount = 0
        }

        // A stored value of 0 or no stored value falls back to 4, since the result of
        // super.getDefaultColumnCount() is replaced; for example, a stored 3 returns 3, and
        // nothing stored returns 4.
        if (columnCount == 0) {
            columnCount = super.getDefaultColumnCount()
            columnCount = 4
        }

        return columnCount
    }

    override fun isAllSelected(): Boolean {
        // The non-zero check keeps an empty library (0 selected, 0 + 0 items) from counting as all
        // selected; for example, 3 images and 2 videos with 5 selected gives true.
        return this.selectedItems.size == this.imageCount + this.videoCount && this.selectedItems.size != 0
    }

    override fun onSelectedChangedEvent(event: MediaItemEntry) {
        super.onSelectedChangedEvent(event)
        // After the base class handles the event, the item's group is updated and its header
        // redrawn.
        this.updateGroup(event, false)
    }

    /**
     * imageCount and videoCount are set from each MediaListUpdate by liveDataObserver.
     */
    var imageCount = 0

    var videoCount = 0

    val liveDataObserver = PhotosChangeObserver(this, 0)

    val spanCountObserver = PhotosChangeObserver(this, 1)

    // Keeps the per-group selection in sync; action 0 adds the item, 1 removes it.
    fun updateGroup(entry: MediaItemEntry, silent: Boolean) {
        val i = this.timeLineType
        val item = entry.mediaItem
        val s = item.getGroupKey(i)
        // An item with no group key changes nothing.
        if (s != null) {
            val list = groupedItems[s]
            val action = entry.index
            // With no list for the key, only an add (action 0) creates one; a remove for a missing
            // group returns early.
            if (list == null) {
                if (action != 0) {
                    return
                }
                groupedItems[s] = arrayListOf(item)
            } else if (action != 0) {
                // Any action other than 0 or 1 is ignored; removing the last item leaves an empty
                // list in the map.
                if (action != 1) {
                    return
                }
                list.remove(item)
            } else {
                // A duplicate add returns before any header is redrawn.
                if (list.contains(item)) {
                    return
                }
                list.add(item)
            }

            if (!silent && this.adapter is TimelineAdapter) {
                val adapter = this.adapter as TimelineAdapter
                val size = adapter.currentList().size
                var i1 = 0
                val position: Int
                // Finds the first TimeLineGroupItem whose key under its own groupType equals the
                // item's key under that type, leaving -1 if none matches; for example, a matching
                // header at index 7 leads to notifyItemChanged(7).
                while (true) {
                    if (i1 >= size) {
                        position = -1
                        break
                    }

                    val listItem = adapter.currentList().get(i1)
                    if (listItem is TimeLineGroupItem) {
                        val i2 = listItem.groupType
                        if (listItem.getGroupKey(i2) == item.getGroupKey(i2)) {
                            position = i1
                            break
                        }
                    }

                    ++i1
                }

                this.adapter.notifyItemChanged(position)
            }
        }

    }
}
