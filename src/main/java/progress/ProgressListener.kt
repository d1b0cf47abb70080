package progress

import com.fenvaro.photos.gallery.data.bean.MediaItem

/** A media list's changes: an item picked, items deleted or updated, a reload. */
interface ProgressListener {
    fun onMediaSelected(item: MediaItem)
    fun onMediaDeleted(oldList: List<MediaItem>, newList: List<MediaItem>)
    fun onMediaDelete(mediaList: List<MediaItem>)
    fun onMediaUpdated(mediaList: List<MediaItem>)
    fun onRefresh()
}
