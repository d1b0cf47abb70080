/*
 * Shows search preview results in the album grid with its toolbar hidden, kept current by a change
 * observer that initViews attaches to SearchPreviewData.previewItems and releaseResources
 * detaches. Opening an item publishes the grid's whole current list and the tapped position to
 * DetailEvents, on the select channels while selectMode is on and on the plain ones otherwise.
 */
package com.fenvaro.photos.gallery.common.lib.ui.search

import android.view.View

import com.fenvaro.lib.photos.editor.view.ChangeObserver
import com.fenvaro.photos.gallery.common.lib.ui.child.AlbumFragment
import com.fenvaro.photos.gallery.data.bean.MediaItem

import listener.MediaListener

import event.DetailEvents

class SearchPreviewGridFragment : AlbumFragment() {
    override fun onViewReady(view: View) {
        super.onViewReady(view)
        mToolbar.visibility = View.GONE
    }

    override fun recordSelection(item: MediaItem?) {
        // The item argument is not read; only the adapter's full current list is published.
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

    override fun getEntryMode(): Int {
        return -1
    }

    override fun getDefaultColumnCount(): Int {
        return 4
    }

    override fun createScaleListener(): MediaListener? {
        return null
    }

    override fun releaseResources() {
        this.mChangeListener.let { observer ->
            SearchPreviewData.previewItems.removeObserver(observer)
        }
    }

    override fun initViews() {
        // observeForever is not tied to a lifecycle, so this registration lasts until
        // releaseResources removes the same observer instance.
        this.mChangeListener.let { observer ->
            SearchPreviewData.previewItems.observeForever(observer)
        }
    }

    private val mChangeListener = ChangeObserver(this, 11)
}
