package com.fenvaro.camera.beauty.fu.data.base.db

import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.room.RoomDatabase
import app.makeup.db.BundleDao
import app.makeup.db.StickerDao

/**
 * AppDatabase_Impl supplies the instances returned by these abstract DAO getters.
 */
abstract class AppDatabase : RoomDatabase() {

    abstract fun getStickerDao(): StickerDao

    abstract fun getMakeupCombDao(): BundleDao

    /** Room's tracker of changed tables starts on each open (the schema's onOpen), as Room's own open does. */
    fun initInvalidationTracker(db: SupportSQLiteDatabase) = internalInitInvalidationTracker(db)

}
