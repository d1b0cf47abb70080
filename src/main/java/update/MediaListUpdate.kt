package update

import com.fenvaro.photos.gallery.data.bean.MediaItem
import items.ListItem

/**
 * One update of a media list: the list as shown (displayList, which may hold time groups) and the
 * plain media behind it (items), with their counts of photos and videos. type tells the loader
 * that made it.
 */
class MediaListUpdate(
    val displayList: List<ListItem> = emptyList(),
    val items: List<MediaItem> = emptyList(),
    val type: Int = 0
) {
    var imageCount = 0
    var videoCount = 0

    val listItems: List<ListItem> get() = displayList
    val mediaItems: List<MediaItem> get() = items
}
