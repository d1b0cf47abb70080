package com.faceunity.fu_ui.view.viewmodels

import androidx.room.CoroutinesRoom
import com.fenvaro.camera.beauty.fu.data.base.entity.makeup.MakeupCustomBean
import app.makeup.db.CustomWriteCallable
import app.makeup.db.MakeupDao
import util.parcel.BeautyDefaults

/**
 * Run the DAO callable (variant 0) for the custom makeup on the Room database
 */
internal suspend fun StickerMakeupViewModel.saveMakeupBean(item: MakeupCustomBean) {
    // The bean is converted to an entity first, because the write callable takes the entity.
    val entity = BeautyDefaults.toEntity(item)
    // Throws ClassCastException if the database is not a MakeupDao.
    val dao = makeupRepository.database as MakeupDao
    // Variant 0 selects the save path of CustomWriteCallable; insertMakeupBean uses variant 2.
    CoroutinesRoom.execute(dao.database, true, CustomWriteCallable(dao, entity, 0))
}
