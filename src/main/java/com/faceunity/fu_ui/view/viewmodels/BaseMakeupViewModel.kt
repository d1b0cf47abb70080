package com.faceunity.fu_ui.view.viewmodels

import androidx.lifecycle.ViewModel
import app.sticker.model.StickerBundle
import com.fenvaro.camera.beauty.fu.data.base.entity.sticker.StickerCategory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf
import com.fenvaro.camera.beauty.fu.data.base.entity.makeup.MakeupCustomBean
import makeup.MakeupCombination

/**
 * What the sticker and makeup panels ask of their data: the sticker lists by category, the makeup
 * list, searching, downloading and storing.
 */
abstract class BaseMakeupViewModel : ViewModel() {
    /** The makeup combination whose key matches, with its index, or null. */
    abstract suspend fun searchStickers(keyword: String): Pair<MakeupCombination, Int>?

    abstract fun getAllStickers(): Flow<List<StickerCategory>>

    abstract fun getPopularStickers(): Flow<List<StickerBundle>>

    abstract fun getNewestStickers(): Flow<List<StickerBundle>>

    abstract fun getDownloadedStickers(): Flow<List<StickerBundle>>

    abstract fun queryStickersByCategory(category: String): Flow<List<StickerBundle>>

    abstract fun getMakeupSelectionFlow(): Flow<*>

    abstract fun getEventFlow(): Flow<*>

    /** The stored file name of a downloaded bundle, or null. */
    abstract suspend fun downloadSticker(fileName: String): String?

    abstract fun refreshMakeupList()

    abstract suspend fun insertSticker(bundle: StickerBundle)

    abstract suspend fun insertCategory(category: StickerCategory)

    abstract suspend fun updateStickers(list: List<StickerBundle>)

    /** The style list's selection: the id of the picked custom makeup, -1 for none. */
    val selectedIndex = MutableStateFlow(-1)

    @JvmName("selectedIndexFlow")
    fun getSelectedIndex(): StateFlow<Int> = selectedIndex

    val selectionFlow: StateFlow<Int> get() = selectedIndex

    fun updateSelection(index: Int) {
        selectedIndex.value = index
    }

    fun clearSelection() = updateSelection(-1)

    /** The custom makeups the user saved; a view model that keeps none has an empty list. */
    open fun customMakeupFlow(): Flow<List<MakeupCustomBean>> = flowOf(emptyList())

    /** A custom makeup that the user deletes from the style list (its delete dialog's confirm). */
    open fun handleCustomMakeup(item: MakeupCustomBean) {}

    /** A custom makeup picked in the style list becomes the selection. */
    fun selectCustomMakeup(item: MakeupCustomBean) = updateSelection(item.id)

    /** The stored makeup params that the style list restores into the renderer; a view model that keeps no makeups ignores them. */
    open suspend fun applyParams(params: Map<String, Map<String, Pair<String, Map<String, Any>>>>) {}

    suspend fun restoreParams(params: Map<String, Map<String, Pair<String, Map<String, Any>>>>) = applyParams(params)

    /** The selected custom makeup's row in the custom list, -1 for none. */
    fun makeupStateFlow() = combine(customMakeupFlow(), selectedIndex) { list, id -> list.indexOfFirst { it.id == id } }

    /** The style list's categories of looks, with their bundles' download states (getEventFlow under the list's name). */
    fun categoryFlow() = getEventFlow()
}
