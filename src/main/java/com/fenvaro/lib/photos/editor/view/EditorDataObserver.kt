/*
 * Serves three LiveData feeds with one observer chosen by kind: 0 for backgrounds, 1 for the
 * hot-group stencil list, and any other value for the regular stencil list. Each handler starts
 * downloads for the delivered items, refills the owner's list and the adapter's items in place,
 * and restores a selection. On a full reload the selection comes from findPosition(curFilterName).
 * On an in-place update, if backgroundFileName is in the list, the item at selectedCutoutIndex is
 * applied. forceRefresh is cleared on every kind 0 call and on a kind 2 call that handles data.
 */
package com.fenvaro.lib.photos.editor.view

import androidx.lifecycle.Observer
import app.download.CutoutBackground
import app.download.CutoutStencil
import java.util.ArrayList

class EditorDataObserver(
    private val owner: CutoutBackgroundFragment,
    private val kind: Int
) : Observer<Any?> {

    /**
     * kind is fixed when the observer is built, and every value other than 0 and 1 reaches the
     * regular stencil handler.
     */
    override fun onChanged(data: Any?) {
        when (kind) {
            0 -> onBackgroundsChanged(data)
            1 -> onFilteredStencilsChanged(data)
            else -> onStencilsChanged(data)
        }
    }

    private fun onBackgroundsChanged(data: Any?) {
        // A null delivery changes nothing but still clears forceRefresh below.
        val backgrounds = data as List<CutoutBackground>?
        if (backgrounds != null) {
            // A full reload runs when the list is empty or forceRefresh is set. Otherwise the
            // update is taken only if the first item's groupName equals categoryName, so a
            // delivery for another category is dropped.
            if (owner.backgroundList.size != 0 && !owner.forceRefresh) {
                if (backgrounds.isNotEmpty() && backgrounds[0].groupName == owner.categoryName) {
                    // Downloads are started for the new items before the lists are swapped.
                    owner.downloadBackgrounds(backgrounds)
                    owner.backgroundList.clear()
                    owner.backgroundList.addAll(backgrounds)
                    val adapter = owner.backgroundAdapter!!
                    // The adapter keeps the same list object, which is cleared and refilled.
                    adapter.items!!.clear()
                    adapter.items!!.addAll(owner.backgroundList)
                    adapter.notifyDataSetChanged()
                    var found = false
                    // The scan for backgroundFileName holds the owner's monitor.
                    synchronized(owner) {
                        for (background in owner.backgroundList) {
                            if ((background as CutoutBackground).fileName == owner.backgroundFileName) {
                                found = true
                                break
                            }
                        }
                    }
                    // Applies the item at selectedCutoutIndex unless its status is 1, the
                    // value the download callback sets on failure.
                    if (found) {
                        owner.isDownloading = false
                        // getOrNull gives null for a negative or past-end index, so an
                        // out-of-range selectedCutoutIndex selects nothing, while isDownloading is
                        // already cleared.
                        val background = owner.backgroundList.getOrNull(owner.selectedCutoutIndex) as CutoutBackground?
                        if (background != null && background.status != 1) {
                            owner.selectBackground(background)
                        }
                    }
                }
            } else {
                owner.downloadBackgrounds(backgrounds)
                owner.backgroundList.clear()
                owner.backgroundList.addAll(backgrounds)
                val adapter = owner.backgroundAdapter!!
                adapter.items!!.clear()
                adapter.items!!.addAll(owner.backgroundList)
                adapter.notifyDataSetChanged()
                val selectionAdapter = owner.backgroundAdapter!!
                // After a full reload the selection is restored from curFilterName, with
                // lastPosition and selectedPosition set equal.
                val position = owner.findPosition(owner.curFilterName)
                selectionAdapter.previousPosition = position
                selectionAdapter.selectedPosition = position
                selectionAdapter.notifyDataSetChanged()
            }
        }
        // Cleared even when the data was null or the category did not match.
        owner.forceRefresh = false
    }

    private fun onFilteredStencilsChanged(data: Any?) {
        // Runs only for the hot group, and the data is cast as a non-null list.
        if (owner.isHotGroup) {
            val stencils = data as List<CutoutStencil>
            // Downloads start for every delivered stencil, including those the filter below
            // removes.
            owner.downloadStencils(stencils)
            val list = owner.stencilList.apply {
                val filtered = ArrayList<CutoutStencil>()
                for (stencil in stencils) {
                    // For example, 5 stencils with 2 flagged isCutoutShow leave a list of 2, so a
                    // selectedCutoutIndex of 3 fails the range check below.
                    if (stencil.isCutoutShow) filtered.add(stencil)
                }
                clear()
                addAll(filtered)
            }
            val adapter = owner.stencilAdapter!!
            adapter.items.clear()
            adapter.items.addAll(list)
            adapter.notifyDataSetChanged()
            // selectedCutoutIndex is range-checked against the filtered list; isDownloading is
            // cleared whether or not the stencil is applied.
            if (owner.isDownloading && owner.selectedCutoutIndex >= 0 && owner.selectedCutoutIndex < list.size) {
                val stencil = list[owner.selectedCutoutIndex] as CutoutStencil?
                if (stencil != null && stencil.downloadState != 1) {
                    owner.selectStencil(stencil)
                }
                owner.isDownloading = false
            }
            val selectionAdapter = owner.stencilAdapter!!
            // The pending and selected indices are set equal, both from curFilterName.
            val position = owner.findPosition(owner.curFilterName)
            selectionAdapter.pendingIndex = position
            selectionAdapter.selectedIndex = position
            selectionAdapter.notifyDataSetChanged()
        }
    }

    private fun onStencilsChanged(data: Any?) {
        val stencils = data as List<CutoutStencil>?
        if (stencils != null && !owner.isHotGroup) {
            // Same split as for backgrounds, except that the match is on the first stencil's
            // cutoutGroupName.
            if (owner.stencilList.size == 0 || owner.forceRefresh) {
                owner.downloadStencils(stencils)
                owner.stencilList.clear()
                owner.stencilList.addAll(stencils)
                val adapter = owner.stencilAdapter!!
                adapter.items.clear()
                adapter.items.addAll(owner.stencilList)
                adapter.notifyDataSetChanged()
                val selectionAdapter = owner.stencilAdapter!!
                val position = owner.findPosition(owner.curFilterName)
                selectionAdapter.pendingIndex = position
                selectionAdapter.selectedIndex = position
                selectionAdapter.notifyDataSetChanged()
            } else if (stencils.isNotEmpty() && stencils[0].cutoutGroupName == owner.categoryName) {
                owner.downloadStencils(stencils)
                owner.stencilList.clear()
                owner.stencilList.addAll(stencils)
                val adapter = owner.stencilAdapter!!
                adapter.items.clear()
                adapter.items.addAll(owner.stencilList)
                adapter.notifyDataSetChanged()
                var found = false
                synchronized(owner) {
                    for (stencil in owner.stencilList) {
                        // Stencils are matched against backgroundFileName, the same field the
                        // background handler uses.
                        if ((stencil as CutoutStencil).fileName == owner.backgroundFileName) {
                            found = true
                            break
                        }
                    }
                }
                if (found) {
                    // Unlike the background handler, isDownloading is cleared only when the index
                    // is in range.
                    val index = owner.selectedCutoutIndex
                    if (index >= 0 && index < owner.stencilList.size) {
                        val stencil = owner.stencilList[index] as CutoutStencil?
                        if (stencil != null && stencil.downloadState != 1) {
                            owner.selectStencil(stencil)
                        }
                        owner.isDownloading = false
                    }
                }
            }
            // Reached only for non-null data outside the hot group, so other calls leave
            // forceRefresh set.
            owner.forceRefresh = false
        }
    }
}
