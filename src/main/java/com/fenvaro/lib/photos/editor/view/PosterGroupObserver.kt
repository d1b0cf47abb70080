package com.fenvaro.lib.photos.editor.view

import android.text.TextUtils
import androidx.lifecycle.Observer
import layout.PosterLayoutItem
import model.PosterStickerItem
import poster.PosterLayout

/**
 * The poster collage panel's feed of its group's templates (the panel passes kind 3): keeps them
 * in posterItems and pairs each, by position, with the layout that the activity's collection holds
 * there; the pairs fill the panel's list, the template of selectPath chosen.
 */
class PosterGroupObserver(val fragment: PosterCollageFragment, val kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        val posters = value as List<*>? ?: return
        fragment.posterItems.clear()
        posters.forEach { fragment.posterItems.add(it as PosterStickerItem) }
        fragment.layoutItems.clear()
        val layouts = fragment.itemCollection
        for (i in fragment.posterItems.indices) {
            if (layouts == null || i >= layouts.size()) break
            val layout = layouts.valueAt(i) as PosterLayout? ?: continue
            fragment.layoutItems.add(PosterLayoutItem().apply {
                this.layout = layout
                poster = fragment.posterItems[i]
            })
        }
        if (!TextUtils.isEmpty(fragment.selectPath)) {
            fragment.selectedPosition = fragment.indexOfPath(fragment.selectPath)
        }
        val adapter = fragment.layoutAdapter ?: return
        adapter.layoutList.clear()
        adapter.layoutList.addAll(fragment.layoutItems)
        adapter.notifyNewSrcPosition = fragment.selectedPosition
        adapter.notifyDataSetChanged()
    }
}
