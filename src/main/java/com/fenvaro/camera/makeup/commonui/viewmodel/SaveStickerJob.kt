/*
 * Saves a single sticker. The sticker is mapped to an entity and given downloadState 1, then
 * converted to a record and written in a Room transaction through the StickerDataHolder behind
 * viewModel.stickerSaveHolder. The overload that takes a scope ignores it and does the same save.
 */
package com.fenvaro.camera.makeup.commonui.viewmodel

import com.fenvaro.camera.beauty.editor.StickerDataHolder
import com.facebook.appevents.cloudbridge.StickerEntityMapper
import converters.StickerConverter
import model.Sticker

internal class SaveStickerJob(private val viewModel: StickerViewModel, private val sticker: Sticker) {
    suspend operator fun invoke() {
        val workHolder = viewModel.stickerSaveHolder
        val entity = StickerEntityMapper.toEntity(sticker).apply {
            // The stored copy always gets downloadState 1, whatever the incoming sticker held.
            downloadState = 1
        }
        // Throws ClassCastException if the data source is not a StickerDataHolder.
        val dataHolder = workHolder.dataSource.x as StickerDataHolder
        val record = StickerConverter.toRecord(entity)
        val dao = dataHolder.dao
        androidx.room.CoroutinesRoom.execute(dao.database, true, Fa.StickerWriteTransaction(dao, 9, record, false))
    }

    /** The same save, as a block launched on a scope (StickerApplyCoroutine). */
    suspend operator fun invoke(scope: kotlinx.coroutines.CoroutineScope) = invoke()
}
