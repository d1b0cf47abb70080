package com.faceunity.fu_ui.view.viewmodels

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import model.StickerItem

/**
 * The custom sticker page's list (StickerListFragment): items as the gallery pick edits them in
 * place, list the copies published after each edit (EmitMakeupListCopy), selected the chosen one.
 */
class CustomStickerViewModel : ViewModel() {
    /** The first entry is the grid's gallery cell (StickerAdapter's type 0); picks go in after it. */
    val items = arrayListOf(StickerItem())
    val list = MutableStateFlow<List<StickerItem>>(ArrayList(items))
    val selected = MutableStateFlow<StickerItem?>(null)

    fun select(item: StickerItem) {
        selected.value = item
    }

    /** select under the name the camera's sticker grid (StickerHolder) calls. */
    fun selectSticker(item: StickerItem) = select(item)
}
