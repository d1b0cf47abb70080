/*
 * Builds the cutout shape catalogue: six groups of paths parsed from string-array path data,
 * paired with ids and titles from ShapeResources, plus one flat list of every shape. load() does
 * the parsing on the IO dispatcher. It then switches to Main to copy the results into the owner's
 * title and shape adapters, give both cutout views the cached bitmap and turn off cutout mode and
 * AI. The two steps share owner.shapeGroups and owner.shapeList, so the apply step must run after
 * the load step.
 */
package com.fenvaro.lib.photos.editor.view

import android.view.View
import androidx.core.graphics.PathParser
import com.fenvaro.lib.photos.editor.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import shape.ShapeGroup
import app.editor.shape.ShapePath
import shapedata.ShapeResources
import java.util.ArrayList

class CutoutShapeLoader(private val owner: CutoutFragment) {

    /** Builds the shape lists off the main thread, then hands them to the adapters and views. */
    suspend fun load() {
        // withContext suspends until the block returns, so the Main step always sees finished
        // lists.
        withContext(Dispatchers.IO) {
            ShapeLoadTask(owner).run()
        }
        withContext(Dispatchers.Main) {
            ShapeApplyTask(owner).run()
        }
    }

    class ShapeLoadTask(private val owner: CutoutFragment) {
        fun run() {
            // Slot i here must line up with slot i of ShapeResources.titles and
            // ShapeResources.shapeIds, in the order base, animal, plant, letter, vehicle, fruit.
            val shapeTitles = arrayOfNulls<Array<String>>(6)
            var startIndex = 0
            shapeTitles[0] = owner.resources.getStringArray(R.array.cutout_shape_base)
            shapeTitles[1] = owner.resources.getStringArray(R.array.cutout_shape_animal)
            shapeTitles[2] = owner.resources.getStringArray(R.array.cutout_shape_plant)
            shapeTitles[3] = owner.resources.getStringArray(R.array.cutout_shape_letter)
            shapeTitles[4] = owner.resources.getStringArray(R.array.cutout_shape_vehicle)
            shapeTitles[5] = owner.resources.getStringArray(R.array.cutout_shape_fruit)
            owner.shapeGroups.clear()
            for (i in 0..5) {
                owner.shapeGroups.add(ShapeGroup().apply {
                    title = ShapeResources.titles[i]
                    cutoutShapeItem = ArrayList<ShapePath>().apply {
                        val shapeNames = shapeTitles[i]!!
                        // The loop follows the id array, so the id at index k takes the path
                        // string at index k. Each string array therefore needs at least as many
                        // entries as its category has ids.
                        ShapeResources.shapeIds[i].forEachIndexed { index, shapeId ->
                            add(ShapePath().apply {
                                // PathParser throws a RuntimeException on malformed path data,
                                // which ends the whole load.
                                path = PathParser.createPathFromPathData(shapeNames[index])
                                id = shapeId
                            })
                        }
                    }
                    // position of the group's first shape in the flat shape list
                    this.startIndex = startIndex
                    // Running offset, for example: groups of 10, 8 and 12 shapes start at 0, 10
                    // and 18.
                    startIndex += ShapeResources.shapeIds[i].size
                })
            }
            // The flat list keeps group order, so a shape's flat index is its group's startIndex
            // plus its index inside the group.
            owner.shapeList.clear()
            for (shapeGroup in owner.shapeGroups) {
                owner.shapeList.addAll(shapeGroup.cutoutShapeItem)
            }
        }
    }

    class ShapeApplyTask(private val owner: CutoutFragment) {
        fun run() {
            val titleAdapter = owner.titleAdapter!!
            // The adapter's own list is refilled in place rather than replaced.
            val groups = titleAdapter.items as ArrayList<ShapeGroup>
            groups.clear()
            groups.addAll(owner.shapeGroups)
            titleAdapter.notifyDataSetChanged()
            // Saving is allowed only once the shapes have been handed to the adapters.
            owner.canSave = true
            val bitmap = owner.cachedBitmap
            val shapeAdapter = owner.shapeAdapter!!
            val shapes = shapeAdapter.shapes
            shapes.clear()
            shapes.addAll(owner.shapeList)
            shapeAdapter.notifyDataSetChanged()
            owner.cutoutView.setBitmap(bitmap)
            owner.cutoutShapeView.setBitmap(bitmap)
            owner.cutoutBar.visibility = View.GONE
            // The cutout parameter is cleared only if cutout mode was on, while AI is switched off
            // in either case.
            if (owner.cutoutEnabled) {
                owner.cutoutView.setCutoutParameter(null)
                owner.cutoutEnabled = false
            }
            owner.cutoutView.setUseAi(false)
        }
    }
}
