/*
 * Supplies the Room plumbing for the download database: the open helper, the clearing of every
 * table, and the invalidation tracker. It also hands out a single lazily created MosaicDao.
 * StickerEmitContinuation, built around this database, serves as the open callback, and its TABLES
 * keys name the tables that get cleared.
 */
package com.fenvaro.lib.photos.download.data

import database.StickerEmitContinuation
import app.download.MosaicDao
import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.sqlite.db.SupportSQLiteOpenHelper
import java.util.HashMap

class DownLoadDatabase_Impl : DownLoadDatabase() {
    @Volatile
    @JvmField
    var downloadDao: MosaicDao? = null

    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        val _openCallback: RoomOpenHelper =
            RoomOpenHelper(config, StickerEmitContinuation(this), "1e4b296cdc20fbec0bbf280d35f23b27", "0b2a32dd67136c3a8758ce000ea8e0c2")
        val _helperConfig: SupportSQLiteOpenHelper.Configuration =
            SupportSQLiteOpenHelper.Configuration(config.context, config.name, _openCallback, false, false)
        // The double-bang throws if the configuration carries no helper factory, so a database
        // built without one fails here rather than later.
        val _helper: SupportSQLiteOpenHelper = config.sqliteOpenHelperFactory!!.create(_helperConfig)
        return _helper
    }

    override fun clearAllTables() {
        super.performClear(false, *StickerEmitContinuation.TABLES.keys.toTypedArray())
    }

    override fun createInvalidationTracker(): InvalidationTracker {
        val _shadowTablesMap: HashMap<String, String> = HashMap<String, String>(0)
        val _viewTables: HashMap<String, Set<String>> = HashMap<String, Set<String>>(0)
        // Observers are notified only for these sixteen table names, and the empty maps mean no
        // shadow tables or views are tracked.
        return InvalidationTracker(this, _shadowTablesMap, _viewTables, "Sticker",
                "StickerGroup", "FreeGroup", "FreeSticker", "PosterGroup", "PosterSticker",
                "SplicingGroup", "SplicingSticker", "CutoutBackgroundGroup", "CutoutBackground",
                "CutoutStencil", "CutoutStencilGroup", "Mosaic", "MosaicGroup", "Font", "FontGroup")
    }

    override fun mosaicDao(): MosaicDao {
        if (downloadDao != null) {
            return downloadDao as MosaicDao
        } else {
            synchronized(this) {
                if (downloadDao == null) {
                    downloadDao = MosaicDao(this)
                }
                return downloadDao as MosaicDao
            }
        }
    }
}
