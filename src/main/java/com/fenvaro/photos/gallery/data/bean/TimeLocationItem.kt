package com.fenvaro.photos.gallery.data.bean

/**
 * One group of the time and location pages: the media that share a key (a place or a day), with
 * their counts. Type 0 groups by the places the media store gives, other types by the addresses
 * worked out from the media's coordinates.
 */
class TimeLocationItem(var key: String?, var coverItem: MediaItem?, var type: Int = 0) {
    var title: String? = key
    var time = coverItem?.dateTaken ?: 0L
    var count = 0
    var imageCount = 0
    var videoCount = 0
    var totalSize = 0L
    val mediaItems = ArrayList<MediaItem>()
}
