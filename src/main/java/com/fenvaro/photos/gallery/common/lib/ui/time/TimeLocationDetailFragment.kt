/*
 * Shows the media of one time or location entry in a four-column album grid, driven by the view
 * model's timeLocationLiveData through a change observer that initViews attaches and
 * releaseResources removes. refreshData reloads that entry when selectedItem is set, and opening
 * an item publishes the grid's list and position to DetailEvents on the select or plain channels
 * according to selectMode.
 */
package com.fenvaro.photos.gallery.common.lib.ui.time

import androidx.lifecycle.viewModelScope

import com.fenvaro.lib.photos.editor.view.ChangeObserver
import com.fenvaro.photos.gallery.common.lib.ui.child.AlbumFragment
import com.fenvaro.photos.gallery.common.lib.viewmodel.loadTimeLocationCoroutine
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.TimeLocationItem

import app.adapters.MultiHandler

import kotlinx.coroutines.launch

import listener.MediaListener

import event.DetailEvents

class TimeLocationDetailFragment : AlbumFragment() {

    /**
     * Stays null unless set from outside; while it is null, refreshData does nothing.
     */
    var selectedItem: TimeLocationItem? = null

    override fun getEntryMode(): Int {
        return 0
    }

    override fun getDefaultColumnCount(): Int {
        // The base value is computed but discarded.
        super.getDefaultColumnCount()
        return 4
    }

    override fun createScaleListener(): MediaListener {
        return MultiHandler(this, 28)
    }

    override fun releaseResources() {
        mediaViewModel.timeLocationLiveData.let {
            it.removeObserver(mChangeListener)
        }
    }

    override fun initViews() {
        mediaViewModel.timeLocationLiveData.let {
            it.observeForever(mChangeListener)
        }
    }

    override fun refreshData() {
        selectedItem?.run {
            val viewModel = mediaViewModel
            // this@run is the selected entry; the load runs in viewModelScope, so it is cancelled
            // only when the view model is cleared, not with this fragment.
            viewModel.viewModelScope.launch { loadTimeLocationCoroutine(viewModel, this@run) }
        }
    }

    override fun recordSelection(item: MediaItem?) {
        val list = adapter.currentList() as List<MediaItem>
        if (selectMode) {
            DetailEvents.selectMediaList.value = list
        } else {
            DetailEvents.mediaList.value = list
        }
        inDetail = true
    }

    override fun trackPosition(position: Int) {
        if (selectMode) {
            DetailEvents.selectPosition.value = position
        } else {
            DetailEvents.position.value = position
        }
    }

    private val mChangeListener = ChangeObserver(this, 12)

}
