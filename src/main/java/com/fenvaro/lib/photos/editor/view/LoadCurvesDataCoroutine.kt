/*
 * Fills the cutout background screen's title list and its stroke colour presets, then pushes both
 * into that screen's adapters. run builds the lists on the IO dispatcher and only afterwards
 * switches to the main dispatcher to copy them into the adapters, so the adapters receive finished
 * lists and their UI calls happen on the main thread. Both inner classes work directly on the
 * fragment's shared lists.
 */
package com.fenvaro.lib.photos.editor.view

import com.fenvaro.lib.photos.editor.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import model.StrokeItem
import model.TitleItem
import stroke.StrokeDefaults

class LoadCurvesDataCoroutine(private val fragment: CutoutBackgroundFragment) {
    private class ApplyCurveListsCoroutine(private val fragment: CutoutBackgroundFragment) {
        suspend fun run() {
            // With at least one title, the first becomes the current filter; an empty list leaves
            // it unchanged.
            if (fragment.titleItems.isNotEmpty()) {
                fragment.currentFilter = fragment.titleItems[0]
            }
            val titleAdapter = fragment.titleAdapter!!
            val list = fragment.titleItems
            if (list != null) {
                titleAdapter.items!!.apply {
                    clear()
                    addAll(list)
                }
                titleAdapter.notifyDataSetChanged()
            }
            val adapter = fragment.titleAdapter!!
            // The previous selection is kept in defaultColor; clearing to -1 and selecting it
            // again re-applies it to the refreshed items.
            adapter.defaultColor = adapter.selectedIndex
            adapter.selectedIndex = -1
            adapter.setSelected(-1)
            adapter.setSelected(adapter.defaultColor)
            val stencilAdapter = fragment.strokeAdapter!!
            val list1 = fragment.stencilPresetList
            if (list1 != null) {
                (stencilAdapter.items as ArrayList<StrokeItem>).apply {
                    clear()
                    addAll(list1)
                }
                stencilAdapter.notifyDataSetChanged()
            }
        }
    }

    private class LoadTitlesAndStrokeColorsCoroutine(private val fragment: CutoutBackgroundFragment) {
        suspend fun run() {
            var titleItem: TitleItem
            System.currentTimeMillis()
            val stringArray = fragment.requireActivity().resources.getStringArray(R.array.editor_cutout_title)
            val ids = fragment.titles
            val idLength = ids.size
            // Cleared before rebuilding so repeated runs do not duplicate entries; titles,
            // titleTypes and the string array are read by the same index and need at least as many
            // entries as titles.
            fragment.titleItems.clear()
            for (index in 0 until idLength) {
                titleItem = TitleItem()
                titleItem.id = -1
                titleItem.type = 0
                titleItem.title = "hot"
                titleItem.id = fragment.titles[index]
                titleItem.type = fragment.titleTypes[index]
                titleItem.title = stringArray[index]
                fragment.titleItems.add(titleItem)
            }
            fragment.stencilPresetList.clear()
            val strokeLabels = fragment.resources.getStringArray(R.array.editorStrokeColor)
            val strokeWidths = fragment.resources.getIntArray(R.array.editorStrokePosition)
            val getColors = StrokeDefaults.colors
            val getStyles = StrokeDefaults.styles
            val getIconColors = StrokeDefaults.iconColors
            // Exactly eight presets are built, so every source array needs at least eight entries;
            // all start disabled and only index 2 is selected.
            for (i in 0 until 8) {
                val item = StrokeItem()
                item.color = getColors[i]
                item.style = getStyles[i]
                item.index = i
                item.label = strokeLabels[i]
                item.enabled = false
                item.iconColor = getIconColors[i]
                item.width = strokeWidths[i]
                item.selected = i == 2
                fragment.stencilPresetList.add(item)
            }
        }
    }

    suspend fun run() {
        // Build the lists off the main thread, then hand them to the adapters
        withContext(Dispatchers.IO) {
            LoadTitlesAndStrokeColorsCoroutine(
                fragment
            ).run()
        }
        withContext(Dispatchers.Main) {
            ApplyCurveListsCoroutine(fragment).run()
        }
    }
}
