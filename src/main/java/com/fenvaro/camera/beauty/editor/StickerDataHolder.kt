package com.fenvaro.camera.beauty.editor

import app.makeup.db.StickerDao

/**
 * EditorDataBase fills this with the sticker DAO from appDatabase.
 */
class StickerDataHolder(val stickerDao: StickerDao) {
    /** The same DAO, under the name the sticker saves read it by. */
    val dao: StickerDao get() = stickerDao
}
