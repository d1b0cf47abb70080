/*
 * Replaces the fragment's selection with the emitted list and stores it in SelectionStore. It then
 * refreshes the selection UI and leaves select mode. Finally it removes the view owner's observers
 * so that later emissions stop.
 */
package com.fenvaro.photos.gallery.simple.ui.media

import androidx.lifecycle.LiveData
import com.fenvaro.photos.gallery.data.bean.MediaItem
import store.SelectionStore

class LiveDataLambda(
    private val fragment: BaseMediaFragment,
    private val liveData: LiveData<List<MediaItem>>
) : Function1<List<MediaItem>, Unit> {
    override fun invoke(list: List<MediaItem>) {
        fragment.selectedItems.clear()
        fragment.selectedItems.addAll(list)
        SelectionStore.instance.setItems(fragment.selectedItems)
        fragment.notifySelectionChanged()
        fragment.onSelectModeExit()
        liveData.removeObservers(fragment.viewLifecycleOwner)
    }

}
