package com.fenvaro.camera.beauty.fu.data.base

import app.makeup.db.StickerDao

class StickerRepository(
    val stickerDao: StickerDao
) {

    /**
     * Suspends, so it must be called from a coroutine.
     */
    suspend fun replaceStickers(items: List<Any>) {
        stickerDao.replaceAll(items)
    }

}
