package com.faceunity.fu_ui.database.repository

import app.di.ModuleComponent
import app.sticker.model.StickerBundle
import com.fenvaro.camera.beauty.fu.data.base.db.AppDatabase
import com.google.android.material.search.AppInitManager
import dagger.hilt.EntryPoints
import dao.StickerDao

/**
 * The sticker config sync's repository: one instance over the sticker database that the camera
 * and the editor read (camera7_sticker.db), the application component's instance, so their lists follow its writes.
 */
class StickerRepository private constructor(val dao: StickerDao) {

    fun getAllStickers(): List<StickerBundle> = dao.getAllStickers()

    fun updateStickers(stickers: List<StickerBundle>) = dao.updateStickers(stickers)

    companion object {
        @Volatile
        private var instance: StickerRepository? = null

        fun getInstance(): StickerRepository = instance ?: synchronized(this) {
            instance ?: StickerRepository(
                StickerDao(EntryPoints.get(AppInitManager.appContext, ModuleComponent::class.java).appDatabase.get() as AppDatabase)
            ).also { instance = it }
        }
    }
}
