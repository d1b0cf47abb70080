package com.fenvaro.lib.photos.editor.view

import androidx.lifecycle.Observer
import app.download.CutoutBackground
import app.download.CutoutStencil
import java.util.ArrayList

/**
 * kind picks the feed: 0 for backgrounds, 1 for stencils filtered to included ones, any other
 * value for the full stencil list.
 */
class EditorDataObserver(
    private val owner: CutoutBackgroundFragment,
    private val kind: Int
) : Observer<Any?> {

    override fun onChanged(data: Any?) {
        when (kind) {
            0 -> onBackgroundsChanged(data)
            1 -> onFilteredStencilsChanged(data)
            else -> onStencilsChanged(data)
        }
    }

    private fun onBackgroundsChanged(data: Any?) {
        val backgrounds = data as List<CutoutBackground>?
        if (backgrounds != null) {
            // An empty current list or forceRefresh takes the full reload below; otherwise data is
            // applied only when it matches the current category.
            if (owner.backgroundList.size != 0 && !owner.forceRefresh) {
                // The first item's category stands for the whole list, so this branch needs a
                // non-empty list.
                if (backgrounds[0].category == owner.currentCategory) {
                    owner.onBackgroundsLoaded(backgrounds)
                    owner.backgroundList.clear()
                    owner.backgroundList.addAll(backgrounds)
                    val adapter = owner.backgroundAdapter!!
                    adapter.backgrounds.clear()
                    adapter.backgrounds.addAll(owner.backgroundList)
                    adapter.notifyDataSetChanged()
                    var found = false
                    // The scan for pendingName holds the owner's monitor.
                    synchronized(owner) {
                        for (background in owner.backgroundList) {
                            if (background.name == owner.pendingName) {
                                found = true
                                break
                            }
                        }
                    }
                    // Applies the item at downloadPosition unless its status is 1, the
                    // value the download callback sets on failure.
                    if (found) {
                        owner.isDownloading = false
                        val background = owner.backgroundList[owner.downloadPosition]
                        if (background.status != 1) {
                            owner.applyBackground(background)
                        }
                    }
                }
            } else {
                owner.onBackgroundsLoaded(backgrounds)
                owner.backgroundList.clear()
                owner.backgroundList.addAll(backgrounds)
                val adapter = owner.backgroundAdapter!!
                adapter.backgrounds.clear()
                adapter.backgrounds.addAll(owner.backgroundList)
                adapter.notifyDataSetChanged()
                val selectionAdapter = owner.backgroundAdapter!!
                // After a full reload the selection is restored from selectedKey, with
                // lastPosition and selectedPosition set equal.
                val position = owner.findPosition(owner.selectedKey)
                selectionAdapter.lastPosition = position
                selectionAdapter.selectedPosition = position
                selectionAdapter.notifyDataSetChanged()
            }
        }
        // forceRefresh is consumed by every background update, including a null one.
        owner.forceRefresh = false
    }

    private fun onFilteredStencilsChanged(data: Any?) {
        // Runs only while showIncludedOnly is set; onStencilsChanged handles the opposite case, so
        // one feed writes stencilList at a time.
        if (owner.showIncludedOnly) {
            val stencils = data as List<CutoutStencil>
            owner.onStencilsLoaded(stencils)
            val list = owner.stencilList.apply {
                val filtered = ArrayList<CutoutStencil>()
                for (stencil in stencils) {
                    if (stencil.isCutoutShow) filtered.add(stencil)
                }
                clear()
                addAll(filtered)
            }
            val adapter = owner.stencilAdapter!!
            adapter.stencils.clear()
            adapter.stencils.addAll(list)
            adapter.notifyDataSetChanged()
            // downloadPosition is range-checked against the filtered list; isDownloading is
            // cleared whether or not the stencil is applied.
            if (owner.isDownloading && owner.downloadPosition >= 0 && owner.downloadPosition < list.size) {
                val stencil = list[owner.downloadPosition]
                if (stencil != null && stencil.downloadState != 1) {
                    owner.applyStencil(stencil)
                }
                owner.isDownloading = false
            }
            val selectionAdapter = owner.stencilAdapter!!
            val position = owner.findPosition(owner.selectedKey)
            selectionAdapter.lastPosition = position
            selectionAdapter.selectedPosition = position
            selectionAdapter.notifyDataSetChanged()
        }
    }

    private fun onStencilsChanged(data: Any?) {
        val stencils = data as List<CutoutStencil>?
        if (stencils != null && !owner.showIncludedOnly) {
            // Same split as backgrounds: empty list or forceRefresh reloads fully, otherwise the
            // data must match the current category.
            if (owner.stencilList.size == 0 || owner.forceRefresh) {
                owner.onStencilsLoaded(stencils)
                owner.stencilList.clear()
                owner.stencilList.addAll(stencils)
                val adapter = owner.stencilAdapter!!
                adapter.stencils.clear()
                adapter.stencils.addAll(owner.stencilList)
                adapter.notifyDataSetChanged()
                val selectionAdapter = owner.stencilAdapter!!
                val position = owner.findPosition(owner.selectedKey)
                selectionAdapter.lastPosition = position
                selectionAdapter.selectedPosition = position
                selectionAdapter.notifyDataSetChanged()
            } else if (stencils[0].category == owner.currentCategory) {
                owner.onStencilsLoaded(stencils)
                owner.stencilList.clear()
                owner.stencilList.addAll(stencils)
                var found = false
                synchronized(owner) {
                    for (stencil in owner.stencilList) {
                        if (stencil.name == owner.pendingName) {
                            found = true
                            break
                        }
                    }
                }
                if (found) {
                    val index = owner.downloadPosition
                    if (index >= 0) {
                        val stencil = owner.stencilList[index]
                        if (stencil != null && stencil.downloadState != 1) {
                            owner.applyStencil(stencil)
                        }
                        owner.isDownloading = false
                    }
                }
            }
            // Reset only when stencils are non-null and the full feed is active.
            owner.forceRefresh = false
        }
    }
}
