package com.fenvaro.camera.beauty.editor

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import query.SupportOpenHelper
import com.fenvaro.camera.beauty.fu.data.base.db.AppDatabase
import com.fenvaro.camera.makeup.data.db.AbsDataBase

class EditorDataBase(val appDatabase: AppDatabase) : AbsDataBase() {
    public override fun createOpenHelper(config: DatabaseConfiguration): SupportOpenHelper {
        // The config is ignored, so this database shares the open helper and connection of
        // appDatabase.
        return appDatabase.openHelper
    }

    public override fun createInvalidationTracker(): InvalidationTracker {
        // Empty maps and no table names mean this tracker watches no tables.
        return InvalidationTracker(this, HashMap(0), HashMap(0))
    }

    override fun getEffectDao(): BundleLookupContinuation {
        return BundleLookupContinuation()
    }

    override fun getStickerDao(): StickerDao {
        return StickerDao()
    }

    override fun getMakeupDao(): StickerDataHolder {
        return StickerDataHolder(appDatabase.getStickerDao())
    }
}
