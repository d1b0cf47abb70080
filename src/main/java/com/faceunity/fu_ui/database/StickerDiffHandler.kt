package com.faceunity.fu_ui.database

import app.sticker.model.StickerBundle
import com.fenvaro.camera.beauty.fu.data.base.entity.sticker.StickerCategory
import diff.DiffCalculator

/**
 * Sorts the stickers of a config sync into the lists to insert, update and delete. After the
 * first fill a new sticker is flagged new, and so is its category when that category was kept
 * (categoryMap). A kept sticker takes the config's row for its id with the local use count,
 * download state and flag; a changed bundle file must be downloaded again and is flagged updated.
 */
class StickerDiffHandler(
    private val isInitialInsert: Boolean,
    private val categoryMap: Map<String, StickerCategory>,
    private val insertList: MutableList<StickerBundle>,
    private val updateMap: Map<Int, StickerBundle>,
    private val updateList: MutableList<StickerBundle>,
    private val deleteList: MutableList<StickerBundle>
) : DiffCalculator.Handler<StickerBundle> {

    override fun onRemoved(oldItem: StickerBundle) {
        deleteList.add(oldItem)
    }

    override fun onInserted(newItem: StickerBundle) {
        if (!isInitialInsert) {
            newItem.selected = true
            categoryMap[newItem.getCategoryName()]?.selected = true
        }
        insertList.add(newItem)
    }

    override fun onKept(oldItem: StickerBundle, newItem: StickerBundle) {
        val sticker = updateMap[oldItem.stickerId] ?: newItem
        val changed = sticker.getBundleName() != oldItem.getBundleName()
        sticker.userCount = oldItem.userCount
        sticker.downloadState = if (changed) 0 else oldItem.downloadState
        sticker.selected = oldItem.selected || changed
        if (changed) categoryMap[sticker.getCategoryName()]?.selected = true
        updateList.add(sticker)
    }
}
