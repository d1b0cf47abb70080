package com.faceunity.fu_ui.database.repository

import androidx.room.Room
import app.sticker.model.StickerBundle
import com.fenvaro.camera.beauty.fu.data.base.db.AppDatabase
import com.google.android.material.search.c_2
import dao.StickerDao

/**
 * The sticker config sync's repository: one instance over the sticker database that the camera
 * reads (camera7_sticker.db).
 */
class StickerRepository private constructor(val dao: StickerDao) {

    fun getAllStickers(): List<StickerBundle> = dao.getAllStickers()

    fun updateStickers(stickers: List<StickerBundle>) = dao.updateStickers(stickers)

    companion object {
        @Volatile
        private var instance: StickerRepository? = null

        fun getInstance(): StickerRepository = instance ?: synchronized(this) {
            instance ?: StickerRepository(
                StickerDao(Room.databaseBuilder(c_2.y, AppDatabase::class.java, "camera7_sticker.db").build())
            ).also { instance = it }
        }
    }
}
