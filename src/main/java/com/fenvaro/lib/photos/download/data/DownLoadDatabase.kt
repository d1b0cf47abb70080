package com.fenvaro.lib.photos.download.data

import androidx.room.RoomDatabase
import app.download.MosaicDao

/**
 * The "download-db" database of downloaded sticker, background, mosaic and font sets. Room builds
 * DownLoadDatabase_Impl for it.
 */
abstract class DownLoadDatabase : RoomDatabase() {

    abstract fun mosaicDao(): MosaicDao
}
