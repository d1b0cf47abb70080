package com.fenvaro.camera.beauty.fu.data.base

import androidx.room.CoroutinesRoom
import app.makeup.db.StickerDao
import java.util.concurrent.Callable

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

/** The stickers written over the stored rows (the DAO's upsert), in one transaction off the main thread. */
suspend fun StickerDao.replaceAll(items: List<Any>) {
    CoroutinesRoom.execute(database, true, Callable { stickerUpsertAdapter.insert(items) })
}
