/*
 * Describes version 4 of the sticker database to Room's open helper: createAllTables builds the
 * four tables, dropAllTables removes the same four by name, and onOpen registers the open database
 * with AppDatabase's invalidation tracker. The table list in dropAllTables has to match the tables
 * created here.
 */
package migrations

import com.fenvaro.camera.beauty.fu.data.base.db.AppDatabase
import androidx.room.RoomDatabase
import androidx.room.RoomOpenHelper
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * The sticker database's schema at version 4 (after AppDatabaseUpgrade's steps 21 to 23): the two
 * sticker tables as StickerDao reads and writes them, and the two makeup tables.
 */
open class AppDatabaseOpenDelegate(private val database: RoomDatabase) : RoomOpenHelper.Delegate(4) {

    override fun createAllTables(db: SupportSQLiteDatabase) {
        // is_new_or_update defaults to 0, so an insert that omits it still satisfies NOT NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS `stickerCategory` (`name` TEXT NOT NULL, `title` TEXT NOT NULL, `category_order` INTEGER NOT NULL, `sticker_count` INTEGER NOT NULL, `is_new_or_update` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`name`))")
        // sticker_id is the key, so inserting the same sticker id again conflicts instead of
        // adding a second row.
        db.execSQL("CREATE TABLE IF NOT EXISTS `stickerBean` (`sticker_id` INTEGER NOT NULL, `category_name` TEXT NOT NULL, `bundle_type` TEXT NOT NULL, `bundle_name` TEXT NOT NULL, `icon_path` TEXT NOT NULL, `description` TEXT NOT NULL, `is_pro` INTEGER NOT NULL, `inner_order` INTEGER NOT NULL, `user_count` INTEGER NOT NULL, `download_status` INTEGER NOT NULL, `is_new_or_update` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`sticker_id`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `MakeupCombBundle` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `fileName` TEXT NOT NULL, `filePath` TEXT, `state` TEXT NOT NULL)")
        db.execSQL("CREATE TABLE IF NOT EXISTS `MakeupCustomEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `customParamsJson` TEXT NOT NULL)")
    }

    override fun dropAllTables(db: SupportSQLiteDatabase) {
        for (table in listOf("stickerCategory", "stickerBean", "MakeupCombBundle", "MakeupCustomEntity")) {
            db.execSQL("DROP TABLE IF EXISTS `$table`")
        }
    }

    override fun onCreate(db: SupportSQLiteDatabase) {}

    /**
     * Runs on every open; the cast holds only when the delegate was built with an AppDatabase.
     */
    override fun onOpen(db: SupportSQLiteDatabase) = (database as AppDatabase).initInvalidationTracker(db)
}
