/*
 * Saves a whole array of stickers in one call. Each sticker is mapped to an entity and then to a
 * record, and the full list goes to the DAO in a single Room transaction. The holder is
 * viewModel.stickerWorkHolder, not the save holder that SaveStickerJob uses.
 */
package com.fenvaro.camera.makeup.commonui.viewmodel

import com.fenvaro.camera.beauty.editor.StickerDataHolder
import com.facebook.appevents.cloudbridge.StickerEntityMapper
import converters.StickerConverter
import model.Sticker

internal class SaveStickersJob(private val viewModel: StickerViewModel, private val stickers: Array<Sticker>) {
    suspend operator fun invoke() {
        val workHolder = viewModel.stickerWorkHolder
        // Stored copies start with both progress counters cleared
        val entities = stickers.map { sticker ->
            StickerEntityMapper.toEntity(sticker.copy(progress = 0, downloadedSize = 0))
        }
        val dataHolder = workHolder.dataSource.x as StickerDataHolder
        val records = entities.map { StickerConverter.toRecord(it) }
        val dao = dataHolder.dao
        // An empty array still runs the transaction, with an empty list.
        androidx.room.CoroutinesRoom.execute(dao.database, true, Fa.StickerWriteTransaction(dao, 10, records, false))
    }
}
