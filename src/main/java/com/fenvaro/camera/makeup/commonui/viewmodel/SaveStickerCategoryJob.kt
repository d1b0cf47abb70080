/*
 * Persists one sticker category. The domain StickerCategory is copied field by field into a
 * StickerCategoryEntity, and that is copied into the beauty.fu StickerCategory type. The result is
 * written through the DAO of a StickerDataHolder reached via viewModel.categoryHolder, inside a
 * Room transaction that the call suspends on until it completes.
 */
package com.fenvaro.camera.makeup.commonui.viewmodel

import androidx.work.impl.utils.MultiCallback
import com.fenvaro.camera.beauty.editor.StickerDataHolder
import com.fenvaro.camera.makeup.data.entities.StickerCategoryEntity
import com.fenvaro.camera.makeup.domain.data.StickerCategory

internal class SaveStickerCategoryJob(
    private val viewModel: StickerViewModel,
    private val stickerCategory: StickerCategory
) {
    suspend operator fun invoke() {
        val entity = StickerCategoryEntity(
            stickerCategory.name,
            stickerCategory.title,
            stickerCategory.order,
            stickerCategory.stickerCount,
            stickerCategory.isNewOrUpdate
        )
        // Both casts are unchecked, so any other holder type throws ClassCastException here before
        // anything is written.
        val dataHolder = (viewModel.categoryHolder.x as MultiCallback).x as StickerDataHolder
        val category = com.fenvaro.camera.beauty.fu.data.base.entity.sticker.StickerCategory(
            entity.name,
            entity.order,
            entity.stickerCount,
            entity.title
        )
        // The constructor takes no such flag, so it is copied over separately.
        category.isNewOrUpdate = stickerCategory.isNewOrUpdate
        val dao = dataHolder.dao
        androidx.room.CoroutinesRoom.execute(dao.database, true, Fa.StickerWriteTransaction(dao, 8, category, false))
    }
}
