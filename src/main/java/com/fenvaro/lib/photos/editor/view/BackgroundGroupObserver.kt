package com.fenvaro.lib.photos.editor.view

import androidx.lifecycle.Observer
import app.image.holder.ColorItem

/**
 * Keeps one background group's images (Background rows) in the background tool's colorItems,
 * under the group's name; while that group is the selected one, the style list shows them.
 */
class BackgroundGroupObserver(val fragment: BackgroundEditFragment, val categoryId: String?) : Observer<List<Any>> {
    override fun onChanged(value: List<Any>) {
        var item = fragment.colorItems.firstOrNull { it.categoryId == categoryId }
        if (item == null) {
            item = ColorItem()
            item.categoryId = categoryId
            item.selectedIndex = -1
            fragment.colorItems.add(item)
        }
        item.colors = value
        if (categoryId == fragment.selectedId) {
            fragment.styleAdapter?.setItems(item.selectedIndex, value)
        }
    }
}
