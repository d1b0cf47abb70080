/*
 * Each table holds one kind of item, and rows are turned into values by valuesOf and back into
 * items by read, matching columns by name and rows by _id. Queries build a fresh item for each
 * cursor row. replace writes a batch in one transaction, keeping a row's earlier recycle date.
 * merge inserts new rows, and for rows already stored it updates only the media-store columns,
 * leaving STATE_COLUMNS as they are. The two deletion adapters remove cache rows by id through
 * Room.
 */
package app.database.migrations

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import com.fenvaro.photos.gallery.data.bean.CacheImageItem
import com.fenvaro.photos.gallery.data.bean.CacheVideoItem
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem

/**
 * Reads and writes the media rows of the gallery's database (GalleryDatabase): one table a kind,
 * each row a MediaItem under the media store's column names.
 */
class MediaDao(@JvmField val database: RoomDatabase) {
    /**
     * Room deletion adapter for CacheImageItem rows: it deletes the row whose _id equals the
     * entity's id.
     */
    @JvmField
    val cacheImageDeletionAdapter = deletionAdapter<CacheImageItem>("CacheImageItem")

    @JvmField
    val cacheVideoDeletionAdapter = deletionAdapter<CacheVideoItem>("CacheVideoItem")

    /**
     * The table name is pasted into the SQL text, not bound, so callers pass only the fixed table
     * names above.
     */
    private fun <T : MediaItem> deletionAdapter(table: String) =
        object : EntityDeletionOrUpdateAdapter<T>(database) {
            override fun createQuery() = "DELETE FROM `$table` WHERE `_id` = ?"

            override fun bind(statement: SupportSQLiteStatement, entity: T) {
                // Placeholders are 1-based, and index 1 is the single ? in createQuery.
                statement.bindLong(1, entity.id)
            }
        }

    /**
     * Returns every cache image in the bucket, or an empty list when the bucket has none.
     */
    fun queryCacheImages(bucketId: Int) = query("CacheImageItem", "bucket_id = ?", arrayOf(bucketId), ::CacheImageItem)

    fun queryCacheVideos(bucketId: Int) = query("CacheVideoItem", "bucket_id = ?", arrayOf(bucketId), ::CacheVideoItem)

    /**
     * Returns the first matching row, or null when no row has that _data. A null path is bound as
     * SQL NULL, and "_data = NULL" matches nothing, so the result is null.
     */
    fun findFeaturedImage(path: String?): ImageItem? =
        query("FeaturedImageItem", "_data = ?", arrayOf(path), ::ImageItem).firstOrNull()

    /**
     * Overwrites the ImageItem rows of these items; an empty list writes nothing.
     */
    fun replaceImages(items: List<MediaItem>) = replace("ImageItem", items)

    fun replaceFeaturedImages(items: List<MediaItem>) = replace("FeaturedImageItem", items)

    /**
     * where is raw SQL whose ? placeholders are filled from args in order.
     */
    fun queryImages(where: String, args: Array<Any?>) = query("ImageItem", where, args, ::ImageItem)

    fun queryVideos(where: String, args: Array<Any?>) = query("VideoItem", where, args, ::VideoItem)

    /** The table that keeps an item of this kind. */
    fun tableOf(item: MediaItem) = when (item) {
        is CacheImageItem -> "CacheImageItem"
        is CacheVideoItem -> "CacheVideoItem"
        is VideoItem -> "VideoItem"
        else -> "ImageItem"
    }

    /**
     * Runs SELECT * and fills a new object from create for each row, so three matching rows give
     * three separate items. use closes the cursor even when read throws.
     */
    fun <T : MediaItem> query(table: String, where: String, args: Array<Any?>, create: () -> T): List<T> {
        val result = ArrayList<T>()
        database.query("SELECT * FROM `$table` WHERE $where", args).use { cursor ->
            while (cursor.moveToNext()) result.add(read(cursor, create()))
        }
        return result
    }

    /** Writes the items whole, over any row of the same id. */
    fun replace(table: String, items: List<MediaItem>) {
        // An empty batch returns before the writable database is opened or a transaction begins.
        if (items.isEmpty()) return
        val db = database.openHelper.writableDatabase
        // The whole batch is one transaction: endTransaction commits only if
        // setTransactionSuccessful was reached, so a failure partway leaves no item written.
        db.beginTransaction()
        try {
            for (item in items) db.insert(table, SQLiteDatabase.CONFLICT_REPLACE, valuesOf(item).apply {
                // valuesOf stamps recycledDate with the current time. This lookup runs before the
                // insert, and when the stored row is already recycled with a positive date, it
                // puts that date back. Example: stored 1000, item still recycled, so 1000 is
                // written, not now.
                if (item.isRecycled) db.query("SELECT recycledDate FROM `$table` WHERE _id = ? AND recycled != 0", arrayOf<Any?>(item.id)).use { c ->
                    if (c.moveToFirst() && c.getLong(0) > 0L) put("recycledDate", c.getLong(0))
                }
            })
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    /** Writes the columns that the media store gives, keeping the app's own state of a known row. */
    fun merge(table: String, item: MediaItem) {
        val db = database.openHelper.writableDatabase
        val values = valuesOf(item)
        // An ignored insert returns -1, which is taken to mean a row with this id already exists,
        // so it is updated instead.
        if (db.insert(table, SQLiteDatabase.CONFLICT_IGNORE, values) == -1L) {
            // Dropping these keys makes the update leave favorites, privacy, recycle state,
            // location and labels as stored; only media-store columns are refreshed.
            for (key in STATE_COLUMNS) values.remove(key)
            db.update(table, SQLiteDatabase.CONFLICT_REPLACE, values, "_id = ?", arrayOf(item.id))
        }
    }

    /**
     * Returns how many rows were deleted: 0 when no row has this id.
     */
    fun delete(table: String, id: Long) =
        database.openHelper.writableDatabase.delete(table, "_id = ?", arrayOf(id))

    /**
     * Builds the full row for an item. date_added takes the dateModified value, latitude and
     * longitude are always 0.0, and recycledDate is the current time for recycled items and 0
     * otherwise.
     */
    private fun valuesOf(item: MediaItem) = ContentValues().apply {
        put("_id", item.id)
        put("datetaken", item.dateTaken)
        put("date_added", item.dateModified)
        put("date_modified", item.dateModified)
        put("title", item.title)
        put("_display_name", item.displayName)
        put("mime_type", item.mimeType)
        put("width", item.width)
        put("height", item.height)
        put("_size", item.size)
        put("_data", item.path)
        put("bucket_id", item.bucketId)
        put("bucket_display_name", item.bucketName)
        put("latitude", 0.0)
        put("longitude", 0.0)
        put("favorite", if (item.isFavorite) 1 else 0)
        put("private", if (item.isPrivate) 1 else 0)
        put("privatePath", item.privatePath)
        put("recycled", if (item.isRecycled) 1 else 0)
        put("recycledDate", if (item.isRecycled) System.currentTimeMillis() else 0L)
        put("recycleBinPath", item.recycledPath)
        put("address", item.address)
        put("admin", item.location)
        put("locality", item.city)
        put("thoroughfare", item.thoroughfare)
        put("countryName", item.country)
        put("clickTimes", item.clickTimes)
        put("label", item.label)
        put("mediaYear", item.yearLabel)
        put("mediaMonth", item.monthLabel)
        put("mediaDay", item.dayLabel)
        put("mediaTimelineMonth", item.monthTitle)
        // Videos get duration and resolution; every other item gets orientation instead.
        if (item is VideoItem) {
            put("duration", item.duration)
            put("resolution", item.resolutionLabel)
        } else {
            put("orientation", item.orientation)
        }
    }

    /**
     * Each column is looked up by name. A column the table lacks reads as null text or 0, so one
     * reader serves every table; orientation, for instance, reads 0 where it is absent.
     */
    private fun <T : MediaItem> read(c: Cursor, item: T): T {
        fun text(name: String) = c.getColumnIndex(name).takeIf { it >= 0 }?.let { c.getString(it) }
        fun number(name: String) = c.getColumnIndex(name).takeIf { it >= 0 }?.let { c.getLong(it) } ?: 0L
        item.id = number("_id")
        item.dateTaken = number("datetaken")
        item.dateModified = number("date_modified")
        item.title = text("title")
        item.displayName = text("_display_name")
        item.mimeType = text("mime_type")
        item.width = number("width").toInt()
        item.height = number("height").toInt()
        item.size = number("_size")
        item.path = text("_data")
        item.bucketId = number("bucket_id")
        item.bucketName = text("bucket_display_name")
        // Flags are stored as integers, and any nonzero value reads as true.
        item.isFavorite = number("favorite") != 0L
        item.isPrivate = number("private") != 0L
        item.privatePath = text("privatePath")
        item.isRecycled = number("recycled") != 0L
        item.recycledPath = text("recycleBinPath")
        item.address = text("address")
        item.location = text("admin")
        item.city = text("locality")
        item.thoroughfare = text("thoroughfare")
        item.country = text("countryName")
        item.label = text("label")
        item.clickTimes = number("clickTimes").toInt()
        item.yearLabel = text("mediaYear")
        item.monthLabel = text("mediaMonth")
        item.dayLabel = text("mediaDay")
        item.monthTitle = text("mediaTimelineMonth")
        item.orientation = number("orientation").toInt()
        // Only video items take duration and resolution.
        if (item is VideoItem) {
            item.duration = number("duration")
            item.resolutionLabel = text("resolution")
        }
        return item
    }

    /**
     * merge removes these keys before updating a known row.
     */
    companion object {
        /** The columns the app keeps for a row, which a media store refresh leaves as they are. */
        val STATE_COLUMNS = listOf("title", "favorite", "private", "privatePath", "recycled", "recycledDate",
            "recycleBinPath", "address", "admin", "locality", "thoroughfare", "countryName", "clickTimes", "label")
    }
}
