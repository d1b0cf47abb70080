/*
 * Presents the shared AppDatabase through the AbsDataBase interface. It reuses that database's
 * open helper and ignores the given config, registers no tables, and returns a new DAO on each
 * call, with only the makeup DAO backed by AppDatabase's sticker DAO.
 */
package com.fenvaro.camera.beauty.editor

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.sqlite.db.SupportSQLiteOpenHelper as SupportOpenHelper
import com.fenvaro.camera.beauty.fu.data.base.db.AppDatabase
import com.fenvaro.camera.makeup.data.db.AbsDataBase
import com.fenvaro.camera.beauty.editor.ReservedMarkerJ as BundleLookupContinuation
import com.fenvaro.camera.beauty.editor.ReservedMarkerK as StickerDao

class EditorDataBase(val appDatabase: AppDatabase) : AbsDataBase() {
    public override fun createOpenHelper(config: DatabaseConfiguration): SupportOpenHelper {
        return appDatabase.openHelper
    }

    public override fun createInvalidationTracker(): InvalidationTracker {
        // Both maps are empty, so this tracker knows no table names and no invalidations arise
        // from it.
        return InvalidationTracker(this, HashMap(0), HashMap(0))
    }

    /**
     * Nothing is cached here: each call builds a separate instance.
     */
    override fun getLookDao(): BundleLookupContinuation {
        return BundleLookupContinuation()
    }

    /** It owns no tables (its tracker watches none), so there is nothing of its own to clear. */
    override fun clearAllTables() {}

    override fun getStickerDao(): StickerDao {
        return StickerDao()
    }

    override fun getMakeupDao(): StickerDataHolder {
        // Wraps the sticker DAO that AppDatabase provides, so makeup reads go to the shared
        // database.
        return StickerDataHolder(appDatabase.getStickerDao())
    }
}
