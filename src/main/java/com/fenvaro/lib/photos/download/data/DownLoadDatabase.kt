package com.fenvaro.lib.photos.download.data

import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.room.RoomDatabase
import app.download.MosaicDao

/**
 * The "download-db" database of downloaded sticker, background, mosaic and font sets. Room builds
 * DownLoadDatabase_Impl for it.
 */
abstract class DownLoadDatabase : RoomDatabase() {

    abstract fun mosaicDao(): MosaicDao

    /** Room's tracker of changed tables starts on each open (the schema's onOpen), as Room's own open does. */
    fun initInvalidationTracker(db: SupportSQLiteDatabase) = internalInitInvalidationTracker(db)
}
