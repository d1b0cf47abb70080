/*
 * Merges a sparse array of border items after the fragment's own border items into ratioItems,
 * picks the selected ratio and pushes the merged items and new selection to the collage adapter;
 * null or empty input changes nothing.
 */
package com.fenvaro.lib.photos.editor.view

import androidx.collection.SparseArrayCompat
import kotlin.jvm.internal.Lambda
import shape.BorderItem

class FilterSelectionHandler(private val fragment: MultipleCollageFragment) : Lambda<Any>(1), (Any?) -> Any {
    /**
     * Adapts the untyped callback to the typed overload; an argument that is not a SparseArrayCompat
     * throws here.
     */
    override fun invoke(obj: Any?): Any {
        invoke(obj as SparseArrayCompat<BorderItem?>?)
        return Unit
    }

    fun invoke(collection: SparseArrayCompat<BorderItem?>?) {
        if (collection != null && collection.size() > 0) {
            fragment.ratioItems.putAll(fragment.borderItems)
            // Put second, so on equal keys these entries replace the fragment's own.
            fragment.ratioItems.putAll(collection)
            // The collection is read three places behind the layout index: index 5 reads
            // valueAt(2).
            val selectedPosition = fragment.selectedLayoutIndex - 3
            fragment.selectedRatio = collection.valueAt(selectedPosition) as BorderItem?
            fragment.collageAdapter!!.let {
                it.items = fragment.ratioItems
                it.previousPosition = it.selectedPosition
                it.selectedPosition = fragment.selectedLayoutIndex
                it.notifyDataSetChanged()
            }
        }
    }
}
