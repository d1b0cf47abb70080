/*
 * Rebuilds the fragment's splicing sticker lists whenever the observed sticker list changes, then
 * shows them and, in layout mode 3, selects the chosen sticker again. Work runs in a coroutine
 * launched on the fragment. Clearing and refilling happen on the IO dispatcher and the UI update
 * on the main dispatcher. Each kept sticker is paired with the layout at the same position in
 * splicingItemsHolder, which EditorObserver sets before registering this callback.
 */
package com.fenvaro.lib.photos.editor.view

import androidx.lifecycle.Observer
import model.SplicingStickerItem as Sticker
import splicing.SplicingObject as SplicingItem
import splicing.SplicingLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class SplicingStickersCallback(private val fragment:LayoutsFragment): Observer<List<Sticker>?> {
    // Emissions are processed one at a time, in arrival order.
    private val mutex = Mutex()

    override fun onChanged(t: List<Sticker>?) {
        if (t == null) {
            return
        }
        fragment.launch {
            // The lock is held across both context switches, so one emission's clear and refill
            // cannot interleave with another's adapter update.
            mutex.withLock { withContext(Dispatchers.IO){
                fragment.splicingList.clear()
                fragment.splicingItemList.clear()
                var i = 0
                val size = t.size
                while (i < size) {
                    val sticker = t[i]
                    // Only stickers with download state 0 or 2 are kept. The holder is indexed by
                    // the sticker's position, not by the count kept, so sticker 3 pairs with
                    // holder entry 3 even if sticker 1 was skipped.
                    if (sticker.downloadState == 0 || sticker.downloadState == 2) {
                        val splicingItem = fragment.splicingItemsHolder.valueAt(i) as SplicingLayout
                        val item = SplicingItem()
                        item.path = "file:///android_asset/editor_splicing/layouts2/" + splicingItem.fileName
                        item.layout = splicingItem
                        item.sticker = sticker
                        sticker.thumbPath = "file:///android_asset/editor_splicing/layouts2/" + splicingItem.fileName
                        fragment.splicingList.add(sticker)
                        fragment.splicingItemList.add(item)
                    }
                    i++
                }
                withContext(Dispatchers.Main){
                    fragment.splicingAdapter?.let {
                        val list = it.items as ArrayList<Any?>
                        list.clear()
                        list.addAll(fragment.splicingList)
                        it.notifyDataSetChanged()
                    }
                    if (fragment.layoutMode == 3) {
                        val arraySize = fragment.splicingList.size
                        var index = 0
                        for (x in 0 until arraySize) {
                            // Falls back to selectPath when selectedPath is null. If no localPath
                            // matches, index stays 0 and the first item is selected.
                            fragment.selectedPath = if (fragment.selectedPath == null) fragment.selectPath else fragment.selectedPath
                            if (fragment.selectedPath == (fragment.splicingList[x] as Sticker).localPath) {
                                index = x
                                break
                            }

                        }
                        fragment.selectSplicingItem(index)
                    }
                }
            } }
        }
    }
}
