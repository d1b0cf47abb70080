/*
 * Shows the media of one chosen search result as an album grid, reusing AlbumFragment and filling
 * in its hooks. A selectedResult LiveData on the media view model is observed for as long as the
 * views exist. refreshData loads the held result through the view model. Opening an item publishes
 * the current list and the tapped index on DetailEvents, split by selection mode.
 */
package com.fenvaro.photos.gallery.common.lib.ui.search

import app.adapters.MultiHandler
import androidx.lifecycle.viewModelScope
import com.fenvaro.lib.photos.editor.view.ChangeObserver
import com.fenvaro.photos.gallery.common.lib.ui.child.AlbumFragment
import com.fenvaro.photos.gallery.common.lib.viewmodel.loadMediaItemState
import com.fenvaro.photos.gallery.data.bean.MediaItem
import kotlinx.coroutines.launch
import listener.MediaListener
import model.MediaItemHolder
import event.DetailEvents

class SearchMediaFragment : AlbumFragment() {
    val selectionObserver = ChangeObserver(this, 10)

    var selectedResult: MediaItemHolder? = null

    override fun getEntryMode(): Int {
        return 0
    }

    override fun createScaleListener(): MediaListener {
        return MultiHandler(this, 28)
    }

    override fun getDefaultColumnCount(): Int {
        super.getDefaultColumnCount()
        return 4
    }

    override fun initViews() {
        // observeForever is not tied to a lifecycle, so releaseResources must remove this same
        // observer, or the LiveData keeps the fragment reachable.
        mediaViewModel.selectedResult.observeForever(selectionObserver)
    }

    override fun releaseResources() {
        mediaViewModel.selectedResult.removeObserver(selectionObserver)
    }

    override fun refreshData() {
        // Nothing loads until a result has been set; the load runs in the view model's scope, so
        // it is not cancelled with this fragment's view.
        selectedResult?.let {
            val viewModel = mediaViewModel
            viewModel.viewModelScope.launch {
                loadMediaItemState(viewModel, it)
            }
        }
    }

    override fun recordSelection(item: MediaItem?) {
        // Selection mode and normal browsing publish to separate DetailEvents streams, so each
        // reader receives the whole current adapter list.
        val selection = adapter.currentList() as List<MediaItem>
        if (selectMode) {
            DetailEvents.selectMediaList.value = selection
        } else {
            DetailEvents.mediaList.value = selection
        }
        inDetail = true
    }

    override fun trackPosition(index: Int) {
        // This uses the same mode split as recordSelection, so the index matches the list
        // published there.
        if (selectMode) {
            DetailEvents.selectPosition.value = index
        } else {
            DetailEvents.position.value = index
        }
    }
}
