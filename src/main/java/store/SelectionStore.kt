package store

import com.fenvaro.photos.gallery.data.bean.MediaItem
import event.DetailEvents

/** The picker's shared selection: a grid hands it here, its viewer reads it back (DetailEvents.selectedList). */
class SelectionStore {
    fun setItems(items: List<MediaItem>) {
        DetailEvents.selectedList.value = ArrayList(items)
    }

    companion object {
        val instance = SelectionStore()
    }
}
