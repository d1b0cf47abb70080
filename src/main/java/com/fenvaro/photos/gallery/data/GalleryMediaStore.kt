package com.fenvaro.photos.gallery.data

import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.location.Geocoder
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import androidx.exifinterface.media.ExifInterface
import androidx.room.Room
import app.database.migrations.MediaDao
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import java.io.File
import java.util.concurrent.Executor

/**
 * The app's one media store: the media store's photos and videos copied into the gallery's
 * database by refresh, with the state the app keeps for them, and the writes that change them.
 */
class GalleryMediaStore private constructor(val context: Context) {
    val database: GalleryDatabase = Room.databaseBuilder(context, "gallery-db") { GalleryDatabase() }.build()
    val executor: Executor get() = database.queryExecutor
    val mediaDao = MediaDao(database)
    val mediaSearchDao = MediaSearchDao(mediaDao)
    var isClosed = false

    /** The device's geocoder, which names the place where a photo was taken (AddressProcessor). */
    val geocoder = Geocoder(context)

    fun queryImages(): List<ImageItem> = mediaDao.queryImages(MediaSearchDao.VISIBLE, emptyArray())

    fun queryVideos(): List<VideoItem> = mediaDao.queryVideos(MediaSearchDao.VISIBLE, emptyArray())

    fun queryAllMedia(): List<MediaItem> = (queryImages() + queryVideos()).sortedWith(MediaItem.COMPARATOR)

    /** The albums (folders) of the items, in the order of their newest item. */
    fun albumsOf(items: List<MediaItem>): List<AlbumItem> = items.groupBy { it.bucketId }.map { (bucketId, inAlbum) ->
        AlbumItem().apply {
            id = bucketId.toString()
            this.bucketId = bucketId
            path = inAlbum[0].path?.let { File(it).parent }
            name = inAlbum[0].bucketName
            count = inAlbum.size
        }
    }

    /** The media in the recycle bin (RECYCLED) or the private area (PRIVATE), newest first. */
    fun queryMedia(where: String): List<MediaItem> =
        (mediaDao.queryImages(where, emptyArray()) + mediaDao.queryVideos(where, emptyArray())).sortedWith(MediaItem.COMPARATOR)

    /** Moves the items' files into the recycle bin's folder and out of the media store, keeping their rows. */
    suspend fun recycleMedia(items: List<MediaItem>) =
        setAside(items, config.ConfigChecker.recycleBinPath, "recycle") { item, path -> item.isRecycled = true; item.recycledPath = path }

    /** Moves the items' files into the private folder and out of the media store, keeping their rows. */
    suspend fun hideMedia(items: List<MediaItem>) =
        setAside(items, config.ConfigChecker.privateFolderPath, "private") { item, path -> item.isPrivate = true; item.privatePath = path }

    private fun setAside(items: List<MediaItem>, folderPath: String, defaultName: String, mark: (MediaItem, String) -> Unit) {
        val folder = File(folderPath.ifEmpty { File(context.filesDir, defaultName).path })
        folder.mkdirs()
        for (item in items.filter { !it.isRecycled && !it.isPrivate }) {
            val from = File(item.path ?: continue)
            val to = File(folder, "${item.id}_${from.name}")
            if (!from.renameTo(to) && runCatching { from.copyTo(to) }.isFailure) continue
            mark(item, to.path)
            mediaDao.replace(mediaDao.tableOf(item), listOf(item))
            context.contentResolver.delete(item.getMediaStoreUri(), null, null)
        }
    }

    /** Copies the media store's rows in; rows it no longer lists go, unless private or recycled. */
    suspend fun refresh() {
        sync(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "ImageItem", ::ImageItem)
        sync(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "VideoItem", ::VideoItem)
        store.MediaChangeNotifier.mediaChanged.postValue(Unit)
    }

    private fun sync(uri: Uri, table: String, create: () -> MediaItem) {
        val ids = HashSet<Long>()
        val known = mediaDao.query(table, MediaSearchDao.VISIBLE, emptyArray(), create)
        val knownIds = known.mapTo(HashSet()) { it.id }
        context.contentResolver.query(uri, null, null, null, null)?.use { c ->
            while (c.moveToNext()) {
                val item = readStoreRow(c, create())
                ids.add(item.id)
                if (item.id !in knownIds) fillAddress(item)
                mediaDao.merge(table, item)
            }
        }
        known.filter { it.id !in ids }.forEach { mediaDao.delete(table, it.id) }
    }

    /**
     * A new item's place (the time and location pages group by it): the position in its Exif,
     * named by the geocoder. Without a position, or offline, the item keeps no address.
     */
    private fun fillAddress(item: MediaItem) {
        val position = item.path?.let { runCatching { ExifInterface(it).latLong }.getOrNull() } ?: return
        @Suppress("DEPRECATION")
        val address = runCatching { geocoder.getFromLocation(position[0], position[1], 1) }.getOrNull()?.firstOrNull() ?: return
        item.address = address.getAddressLine(0)
        item.location = address.adminArea
        item.city = address.locality
        item.thoroughfare = address.thoroughfare
        item.country = address.countryName
    }

    private fun readStoreRow(c: Cursor, item: MediaItem): MediaItem {
        fun text(name: String) = c.getColumnIndex(name).takeIf { it >= 0 && !c.isNull(it) }?.let { c.getString(it) }
        fun number(name: String) = text(name)?.toLongOrNull() ?: 0L
        item.id = number(MediaStore.MediaColumns._ID)
        item.path = text(MediaStore.MediaColumns.DATA)
        item.displayName = text(MediaStore.MediaColumns.DISPLAY_NAME)
        item.mimeType = text(MediaStore.MediaColumns.MIME_TYPE)
        item.size = number(MediaStore.MediaColumns.SIZE)
        item.width = number(MediaStore.MediaColumns.WIDTH).toInt()
        item.height = number(MediaStore.MediaColumns.HEIGHT).toInt()
        item.dateModified = number(MediaStore.MediaColumns.DATE_MODIFIED)
        item.dateTaken = number(MediaStore.MediaColumns.DATE_TAKEN).takeIf { it > 0 } ?: (item.dateModified * 1000)
        item.orientation = number(MediaStore.MediaColumns.ORIENTATION).toInt()
        item.bucketId = number(MediaStore.MediaColumns.BUCKET_ID)
        item.bucketName = text(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME)
        if (item is VideoItem) {
            item.duration = number(MediaStore.MediaColumns.DURATION)
            item.resolutionLabel = text(MediaStore.MediaColumns.RESOLUTION)
        }
        return item
    }

    /** The item that a content or file URI names, or null when the store has no row for it. */
    suspend fun loadMediaByUri(uri: Uri): MediaItem? {
        if (uri.scheme == "file") {
            val args = arrayOf<Any?>(uri.path)
            return (mediaDao.queryImages("_data = ?", args) + mediaDao.queryVideos("_data = ?", args)).firstOrNull()
        }
        val args = arrayOf<Any?>(ContentUris.parseId(uri))
        val videos = mediaDao.queryVideos("_id = ?", args)
        return if (uri.path?.contains("/video/") == true) videos.firstOrNull()
        else mediaDao.queryImages("_id = ?", args).firstOrNull() ?: videos.firstOrNull()
    }

    /** The album of the URI's item, newest first, with the item's index in it (-1 when not found). */
    suspend fun queryByUri(uri: Uri, mimeType: String): Pair<Int, List<MediaItem>> {
        val item = loadMediaByUri(uri) ?: run { refresh(); loadMediaByUri(uri) } ?: return Pair(-1, emptyList())
        if (item.isPrivate || item.isRecycled) return Pair(0, listOf(item))
        val album = mediaSearchDao.queryAlbumMedia(item.bucketId.toInt(), 1)
        return Pair(album.indexOf(item), album)
    }

    /** Writes the items' state (favourite, label, title, private, recycled, place) to their rows. */
    suspend fun updateMediaItems(items: List<MediaItem>, listener: MediaUpdateListener?) {
        items.forEachIndexed { index, item ->
            mediaDao.replace(mediaDao.tableOf(item), listOf(item))
            listener?.onProgressUpdate(index + 1, items.size)
        }
    }

    suspend fun updateMedia(items: List<MediaItem>, listener: MediaUpdateListener): List<MediaItem> {
        updateMediaItems(items, listener)
        return items
    }

    /** Copies the items into a new album folder; gives the copies and the items that failed. */
    suspend fun createAlbumWithResult(name: String, items: List<MediaItem>, listener: MediaUpdateListener): List<List<MediaItem>> =
        copyMediaToFolder(File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name), items, listener)

    /** Copies the items into the folder (an album's, made when missing); gives the copies and the items that failed. */
    suspend fun copyMediaToFolder(folder: File, items: List<MediaItem>, listener: MediaUpdateListener): List<List<MediaItem>> {
        folder.mkdirs()
        val failed = ArrayList<MediaItem>()
        items.forEachIndexed { index, item ->
            val source = item.path?.let { File(it) }
            if (source == null || !source.exists()) failed.add(item)
            else {
                val target = File(folder, source.name)
                if (runCatching { source.copyTo(target, false) }.isFailure) failed.add(item)
                else context.contentResolver.insert(collectionOf(item), ContentValues().apply {
                    put(MediaStore.MediaColumns.DATA, target.path)
                    put(MediaStore.MediaColumns.MIME_TYPE, item.mimeType)
                    put(MediaStore.MediaColumns.DATE_TAKEN, item.dateTaken)
                })
            }
            listener.onProgressUpdate(index + 1, items.size)
        }
        refresh()
        val bucketId = folder.path.lowercase().hashCode()
        return listOf(mediaSearchDao.queryAlbumMedia(bucketId, 1), failed)
    }

    suspend fun createAlbum(name: String, items: List<MediaItem>, listener: MediaUpdateListener) {
        createAlbumWithResult(name, items, listener)
    }

    /** Moves the items' files into the album's folder; gives the moved items and those that failed. */
    suspend fun moveMediaToAlbum(target: AlbumItem, items: List<MediaItem>, listener: MediaUpdateListener): List<List<MediaItem>> {
        val moved = ArrayList<MediaItem>()
        val failed = ArrayList<MediaItem>()
        items.forEachIndexed { index, item ->
            val name = item.path?.let { File(it).name }
            val path = target.path
            val values = ContentValues().apply { put(MediaStore.MediaColumns.DATA, File(path ?: "", name ?: "").path) }
            if (name == null || path == null || context.contentResolver.update(item.getMediaStoreUri(), values, null, null) == 0) {
                failed.add(item)
            } else {
                moved.add(item)
            }
            listener.onProgressUpdate(index + 1, items.size)
        }
        refresh()
        return listOf(moved, failed)
    }

    /** Deletes the album's media, and its folder when nothing else is left in it. */
    suspend fun deleteAlbum(album: AlbumItem) {
        deleteMedia(mediaSearchDao.queryAlbumMedia(album.bucketId.toInt(), 1))
        album.path?.let { File(it).delete() }
    }

    /** Puts recycled items' files back where they were and into the media store again. */
    suspend fun restoreMedia(items: List<MediaItem>) {
        for (item in items.filter { it.isRecycled }) {
            val from = File(item.recycledPath ?: continue)
            val to = File(item.path ?: continue)
            to.parentFile?.mkdirs()
            if (!from.renameTo(to) && runCatching { from.copyTo(to); from.delete() }.isFailure) continue
            mediaDao.delete(mediaDao.tableOf(item), item.id)
            context.contentResolver.insert(collectionOf(item), ContentValues().apply {
                put(MediaStore.MediaColumns.DATA, to.path)
                put(MediaStore.MediaColumns.MIME_TYPE, item.mimeType)
                put(MediaStore.MediaColumns.DATE_TAKEN, item.dateTaken)
            })
        }
        refresh()
    }

    /** Deletes the items' files and rows for good. */
    suspend fun deleteMedia(items: List<MediaItem>) {
        for (item in items) {
            when {
                item.isRecycled -> item.recycledPath?.let { File(it).delete() }
                item.isPrivate -> item.privatePath?.let { File(it).delete() }
                else -> context.contentResolver.delete(item.getMediaStoreUri(), null, null)
            }
            mediaDao.delete(mediaDao.tableOf(item), item.id)
        }
    }

    /** Puts the albums whose keys (bucket ids) are given on top of the album list, or takes them off. */
    fun markTop(keys: Set<String>, top: Boolean) {
        val db = database.openHelper.writableDatabase
        for (bucketId in keys.mapNotNull { it.toLongOrNull() }) {
            if (top) db.insert("TopAlbum", SQLiteDatabase.CONFLICT_REPLACE, ContentValues().apply {
                put("bucket_id", bucketId)
                put("add_time", System.currentTimeMillis())
            }) else db.delete("TopAlbum", "bucket_id = ?", arrayOf(bucketId))
        }
    }

    private fun collectionOf(item: MediaItem) =
        if (item is VideoItem) MediaStore.Video.Media.EXTERNAL_CONTENT_URI else MediaStore.Images.Media.EXTERNAL_CONTENT_URI

    companion object {
        @Volatile
        private var instance: GalleryMediaStore? = null

        @JvmStatic
        fun getInstance(context: Context): GalleryMediaStore =
            instance ?: synchronized(this) { instance ?: GalleryMediaStore(context.applicationContext).also { instance = it } }
    }
}
