package com.faceunity.fu_ui.view.viewmodels

import androidx.lifecycle.ViewModel
import app.sticker.model.StickerBundle
import com.fenvaro.camera.beauty.fu.data.base.entity.sticker.StickerCategory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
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

    /** The style list's selection: the index of the picked combination in the makeup list, -1 for none. */
    val selectedIndex = MutableStateFlow(-1)

    @JvmName("selectedIndexFlow")
    fun getSelectedIndex(): StateFlow<Int> = selectedIndex

    val selectionFlow: StateFlow<Int> get() = selectedIndex

    fun updateSelection(index: Int) {
        selectedIndex.value = index
    }

    fun clearSelection() = updateSelection(-1)

    /** The makeup list's categories (getMakeupSelectionFlow under the style list's name). */
    fun categoryFlow() = getMakeupSelectionFlow()
}
