package model

import com.fenvaro.photos.gallery.data.bean.MediaItem

/**
 * One search result: a place (type 1), an event (type 2) or a date, found by its text, with the
 * photos and videos it holds. The list shows its title, with the words found in the subtitle.
 */
class MediaItemHolder {
    var type = 0
    var text: String? = null
    var title = ""
    var subtitle: String? = null
    var count = 0
    var imageCount = 0
    var videoCount = 0
    val mediaItems = ArrayList<MediaItem>()
}
