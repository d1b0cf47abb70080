package com.faceunity.fu_ui.view.viewmodels

import app.sticker.model.StickerBundle
import com.fenvaro.camera.beauty.fu.data.MakeupRepository
import com.fenvaro.camera.beauty.fu.data.base.StickerRepository
import androidx.lifecycle.viewModelScope
import com.fenvaro.camera.beauty.fu.data.base.entity.makeup.MakeupCustomBean
import kotlinx.coroutines.flow.MutableSharedFlow
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import app.makeup.db.BundleQueryCallable
import app.makeup.db.MakeupDao
import com.fenvaro.camera.beauty.fu.data.MakeupCustomBeanMapper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import makeup.MakeupCustomEntity
import kotlinx.coroutines.launch

/**
 * The sticker and makeup panels' view model: the sticker lists and the makeup bundles of
 * StickerViewModel, with the makeup parameter changes and the makeup picks kept here.
 */
open class StickerMakeupViewModel(
    val makeupRepository: MakeupRepository,
    stickerDatabase: StickerRepository,
) : StickerViewModel(makeupRepository, stickerDatabase) {
    /** Makeup parameter changes (see emitParams). */
    val refreshSignal = MutableSharedFlow<Map<String, Map<String, Pair<String, Map<String, Any?>>>>>()
    /** The makeup bundles picked last, in their order (see mergeMakeupItems). */
    val pendingMakeups = ArrayList<StickerBundle>()

    // The custom makeup dialog's calls: the number the next custom makeup is named after, and
    // the renamed or new one written (insert or replace: insertMakeupBean; saveMakeupBean's kind 0
    // deletes by id).
    suspend fun loadCategories() = makeupRepository.getMaxCustomId()

    fun saveCustomMakeup(item: MakeupCustomBean) {
        viewModelScope.launch { insertMakeupBean(item) }
    }

    fun deleteMakeup(item: MakeupCustomBean) {
        viewModelScope.launch { insertMakeupBean(item) }
    }

    /** The saved custom makeups (their rows read again on each change of the table), as beans. */
    @Suppress("UNCHECKED_CAST")
    private val customMakeups: Flow<List<MakeupCustomBean>> = run {
        val dao = makeupRepository.database as MakeupDao
        val query = RoomSQLiteQuery.acquire("SELECT * FROM MakeupCustomEntity", 0)
        val rows = CoroutinesRoom.createFlow(dao.database, false, arrayOf("MakeupCustomEntity"), BundleQueryCallable(dao, query, 3))
        flow { (rows as Flow<List<MakeupCustomEntity>>).collect(MakeupCustomBeanMapper(this)) }
    }

    override fun customMakeupFlow() = customMakeups

    /** A custom makeup deleted from the list: its row goes (saveMakeupBean's kind 0 deletes by id). */
    override fun handleCustomMakeup(item: MakeupCustomBean) {
        viewModelScope.launch { saveMakeupBean(item) }
    }

    /** Restored makeup params go out as a parameter change (emitParams). */
    override suspend fun applyParams(params: Map<String, Map<String, Pair<String, Map<String, Any>>>>) = emitParams(params)
}
