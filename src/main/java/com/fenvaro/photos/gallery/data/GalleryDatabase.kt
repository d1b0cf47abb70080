/*
 * Builds the gallery's Room schema by hand: six media tables that share one column list and differ
 * only in a tail of kind-specific columns, plus the TopAlbum table. The open delegate creates and
 * drops tables from the companion's arrays. The invalidation tracker and clearAllTables use the
 * same TABLES array, so a name added to MEDIA_TABLES reaches all three. Schema validation always
 * passes, and the create and migration hooks do nothing.
 */
package com.fenvaro.photos.gallery.data

import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenDelegate
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

/**
 * The gallery's own database ("gallery-db"): the photos and videos that the media store gives,
 * with the state the app keeps for them (favourite, private, recycled, label, place), the cache
 * folders' media, the featured photos and the albums put on top. The tables are those that
 * AppDatabaseUpgrade's steps 0 to 4 build.
 */
class GalleryDatabase : RoomDatabase() {

    /**
     * Schema version 1, with the same hash passed as both the identity hash and the legacy hash;
     * the hash is also written into room_master_table when the tables are created.
     */
    override fun createOpenDelegate(): RoomOpenDelegate =
        object : RoomOpenDelegate(1, IDENTITY_HASH, IDENTITY_HASH) {
            override fun createAllTables(connection: SQLiteConnection) {
                for (table in MEDIA_TABLES) {
                    // Names containing "Image" (ImageItem, FeaturedImageItem, CacheImageItem) get
                    // an orientation column; the other three tables get duration and resolution.
                    val kindColumns = if (table.contains("Image")) "'orientation' INTEGER NOT NULL DEFAULT 0"
                    else "'duration' INTEGER NOT NULL DEFAULT 0,'resolution' TEXT"
                    // IF NOT EXISTS leaves any table that already exists as it is, with its rows.
                    connection.execSQL("CREATE TABLE IF NOT EXISTS '$table' ($MEDIA_COLUMNS,$kindColumns)")
                }
                connection.execSQL("CREATE TABLE IF NOT EXISTS 'TopAlbum' ('bucket_id' INTEGER PRIMARY KEY NOT NULL DEFAULT 0,'_data' TEXT,'add_time' INTEGER NOT NULL DEFAULT 0)")
                connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                // Row 42 stores the identity hash; INSERT OR REPLACE overwrites it on a repeat run
                // instead of failing on the key.
                connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '$IDENTITY_HASH')")
            }

            override fun dropAllTables(connection: SQLiteConnection) {
                for (table in TABLES) connection.execSQL("DROP TABLE IF EXISTS `$table`")
            }

            override fun onCreate(connection: SQLiteConnection) {
            }

            override fun onOpen(connection: SQLiteConnection) {
                // Sets up the invalidation tracker on each open, so observers of these tables hear
                // about later writes.
                internalInitInvalidationTracker(connection)
            }

            override fun onPreMigrate(connection: SQLiteConnection) {
            }

            override fun onPostMigrate(connection: SQLiteConnection) {
            }

            // Reports the schema as valid without checking any table or column.
            override fun onValidateSchema(connection: SQLiteConnection) = ValidationResult(true, null)
        }

    override fun createInvalidationTracker() =
        InvalidationTracker(this, mutableMapOf(), mutableMapOf(), *TABLES)

    override fun clearAllTables() {
        // false tells Room that there are no foreign keys to handle while it empties every table
        // in TABLES.
        performClear(false, *TABLES)
    }

    companion object {
        private const val IDENTITY_HASH = "0f7d3c1a6b2e4d589c1e7a3b5d6f8021"

        val MEDIA_TABLES = arrayOf("ImageItem", "VideoItem", "FeaturedImageItem", "FeaturedVideoItem", "CacheImageItem", "CacheVideoItem")
        /**
         * TopAlbum comes last, after the six media tables, and is dropped, tracked and cleared
         * along with them.
         */
        val TABLES = MEDIA_TABLES + "TopAlbum"

        private const val MEDIA_COLUMNS = "'_id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,'datetaken' INTEGER NOT NULL,'date_added' INTEGER NOT NULL,'date_modified' INTEGER NOT NULL,'title' TEXT,'_display_name' TEXT,'mime_type' TEXT,'width' INTEGER NOT NULL,'height' INTEGER NOT NULL,'_size' INTEGER NOT NULL,'_data' TEXT,'bucket_id' INTEGER NOT NULL,'bucket_display_name' TEXT,'latitude' REAL NOT NULL,'longitude' REAL NOT NULL,'favorite' INTEGER NOT NULL,'private' INTEGER NOT NULL,'privatePath' TEXT,'recycled' INTEGER NOT NULL,'recycledDate' INTEGER NOT NULL,'recycleBinPath' TEXT,'address' TEXT,'admin' TEXT,'locality' TEXT,'thoroughfare' TEXT,'countryName' TEXT,'clickTimes' INTEGER NOT NULL,'label' TEXT,'mediaYear' TEXT,'mediaMonth' TEXT,'mediaDay' TEXT,'mediaTimelineMonth' TEXT"
    }
}
