package listeners

import com.fenvaro.photos.gallery.data.bean.MediaItem

/** A camera detail screen's pager: the page shown, and an item whose size was read again. */
interface DetailListener {
    fun onPageScrolled(position: Int)
    fun updateMediaItem(item: MediaItem)
}
