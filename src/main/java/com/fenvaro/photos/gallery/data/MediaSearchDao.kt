package com.fenvaro.photos.gallery.data

import app.database.migrations.MediaDao
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import model.MediaItemHolder

/** The gallery's searches over the media that are neither private nor recycled. */
class MediaSearchDao(private val mediaDao: MediaDao) {

    /** The media of the folder whose lowercased path hashes to bucketId, of the given type. */
    fun queryAlbumMedia(bucketId: Int, mediaType: Int): List<MediaItem> =
        visible(VISIBLE + " AND bucket_id = ?", arrayOf(bucketId)).filter { isOfType(it, mediaType) }

    /** All media whose name, title, label, place or day holds the text. */
    fun searchText(text: String): MediaItemHolder {
        val pattern = "%$text%"
        val items = visible(VISIBLE + " AND (_display_name LIKE ? OR title LIKE ? OR label LIKE ? OR admin LIKE ?" +
                " OR locality LIKE ? OR countryName LIKE ? OR mediaDay LIKE ?)", Array(7) { pattern })
        return holderOf(-1, text, items)
    }

    /** The places (type 1) and labels (type 2) whose name holds the text, each with its media. */
    fun searchGroups(text: String): List<MediaItemHolder> {
        val pattern = "%$text%"
        val places = visible(VISIBLE + " AND locality LIKE ?", arrayOf(pattern)).groupBy { it.city }
        val labels = visible(VISIBLE + " AND label LIKE ?", arrayOf(pattern)).groupBy { it.label }
        return places.map { holderOf(1, it.key, it.value) } + labels.map { holderOf(2, it.key, it.value) }
    }

    private fun visible(where: String, args: Array<Any?>): List<MediaItem> =
        (mediaDao.queryImages(where, args) + mediaDao.queryVideos(where, args)).sortedWith(MediaItem.COMPARATOR)

    private fun holderOf(type: Int, text: String?, items: List<MediaItem>) = MediaItemHolder().apply {
        this.type = type
        this.text = text
        title = text ?: ""
        count = items.size
        imageCount = items.count { it is ImageItem }
        videoCount = items.count { it is VideoItem }
        mediaItems.addAll(items)
    }

    companion object {
        const val VISIBLE = "private = 0 AND recycled = 0"
        const val RECYCLED = "recycled = 1"
        const val PRIVATE = "private = 1 AND recycled = 0"

        /** Type 1 is photos and videos, as is 0 (no type given: the grid's album picker), 2 photos, 4 videos; other types hold nothing. */
        fun isOfType(item: MediaItem, type: Int) =
            type == 0 || type == 1 || (type == 2 && item is ImageItem) || (type == 4 && item is VideoItem)
    }
}
