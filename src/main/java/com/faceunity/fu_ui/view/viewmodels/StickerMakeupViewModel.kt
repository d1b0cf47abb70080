package com.faceunity.fu_ui.view.viewmodels

import app.sticker.model.StickerBundle
import com.fenvaro.camera.beauty.fu.data.MakeupRepository
import com.fenvaro.camera.beauty.fu.data.base.StickerRepository
import androidx.lifecycle.viewModelScope
import com.fenvaro.camera.beauty.fu.data.base.entity.makeup.MakeupCustomBean
import kotlinx.coroutines.flow.MutableSharedFlow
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
}
