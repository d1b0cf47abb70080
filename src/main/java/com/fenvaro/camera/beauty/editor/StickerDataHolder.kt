package com.fenvaro.camera.beauty.editor

import app.makeup.db.StickerDao

/**
 * EditorDataBase fills this with the sticker DAO from appDatabase.
 */
class StickerDataHolder(val stickerDao: StickerDao)
