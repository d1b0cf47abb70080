package com.faceunity.fu_ui.view.viewmodels

import androidx.room.CoroutinesRoom
import com.fenvaro.camera.beauty.fu.data.base.entity.makeup.MakeupCustomBean
import app.makeup.db.CustomWriteCallable
import app.makeup.db.MakeupDao
import util.parcel.BeautyDefaults

/**
 * Run the DAO callable (variant 2) for the custom makeup on the Room database
 */
internal suspend fun StickerMakeupViewModel.insertMakeupBean(item: MakeupCustomBean) {
    // The bean is converted to an entity first, because the write callable takes the entity.
    val entity = BeautyDefaults.toEntity(item)
    val dao = makeupRepository.database as MakeupDao
    // Variant 2 selects a different CustomWriteCallable path from the variant 0 used in
    // saveMakeupBean.
    CoroutinesRoom.execute(dao.database, true, CustomWriteCallable(dao, entity, 2))
}
