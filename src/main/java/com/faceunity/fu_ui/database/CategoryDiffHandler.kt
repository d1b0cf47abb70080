package com.faceunity.fu_ui.database

import com.fenvaro.camera.beauty.fu.data.base.entity.sticker.StickerCategory
import diff.DiffCalculator

/**
 * Sorts the sticker categories of a config sync into the lists to insert, update and delete. A
 * category that is new after the first fill is flagged new (selected is its is_new_or_update
 * column); a kept category takes the config's row for its name and keeps its flag.
 */
class CategoryDiffHandler(
    private val isInitialInsert: Boolean,
    private val insertList: MutableList<StickerCategory>,
    private val newCategoryMap: Map<String, StickerCategory>,
    private val updateList: MutableList<StickerCategory>,
    private val deleteList: MutableList<StickerCategory>
) : DiffCalculator.Handler<StickerCategory> {

    override fun onRemoved(oldItem: StickerCategory) {
        deleteList.add(oldItem)
    }

    override fun onInserted(newItem: StickerCategory) {
        newItem.selected = !isInitialInsert
        insertList.add(newItem)
    }

    override fun onKept(oldItem: StickerCategory, newItem: StickerCategory) {
        val category = newCategoryMap[oldItem.name] ?: newItem
        category.selected = oldItem.selected
        updateList.add(category)
    }
}
