/*
 * Pairs a media item with an integer index, as a plain class without data-class equality.
 */
package app.event2

import com.fenvaro.photos.gallery.data.bean.MediaItem

class MediaItemEntry(val index:Int, val mediaItem: MediaItem) {

}
