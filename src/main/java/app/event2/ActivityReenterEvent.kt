/*
 * Event carrying a media item and the optional name of the fragment it came from.
 */
package app.event2

import com.fenvaro.photos.gallery.data.bean.MediaItem

data class ActivityReenterEvent(val data: MediaItem, val fromFragment: String?) {
}
