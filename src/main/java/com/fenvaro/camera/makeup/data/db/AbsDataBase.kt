/*
 * Abstract Room database base class declaring three DAO accessors, for looks, stickers and makeup;
 * a concrete subclass must implement each one.
 */
package com.fenvaro.camera.makeup.data.db

import androidx.room.RoomDatabase
import com.fenvaro.camera.beauty.editor.ReservedMarkerJ
import com.fenvaro.camera.beauty.editor.ReservedMarkerK
import com.fenvaro.camera.beauty.editor.StickerDataHolder

/**
 * 数据库base类
 *
 */

abstract class AbsDataBase : RoomDatabase() {

    abstract fun getLookDao(): ReservedMarkerJ

    abstract fun getStickerDao(): ReservedMarkerK

    abstract fun getMakeupDao(): StickerDataHolder

}
