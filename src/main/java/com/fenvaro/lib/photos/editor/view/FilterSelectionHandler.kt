package com.fenvaro.lib.photos.editor.view

import app.callback.AdCallback
import app.collection.ItemCollection
import app.util.UnitValue
import kotlin.jvm.internal.Lambda
import shape.BorderItem

class FilterSelectionHandler(private val fragment: MultipleCollageFragment) : Lambda<Any>(1), AdCallback {
    /**
     * Adapts the untyped callback to the typed overload; an argument that is not an ItemCollection
     * throws here.
     */
    override fun invoke(obj: Any?): Any {
        invoke(obj as ItemCollection?)
        return UnitValue.INSTANCE
    }

    fun invoke(collection: ItemCollection?) {
        // A null or empty collection leaves the adapter untouched.
        if (collection != null && collection.count > 0) {
            fragment.ratioItems.replaceWith(fragment.borderItems)
            fragment.ratioItems.replaceWith(collection)
            // Adapter positions run three ahead of collection elements: position 5 reads element
            // 2, so layoutSelectPosition must be at least 3.
            val selectedPosition = fragment.layoutSelectPosition - 3
            fragment.selectedRatio = collection.elements[selectedPosition] as BorderItem?
            fragment.collageAdapter!!.let {
                it.items = fragment.ratioItems
                it.previousIndex = it.selectedIndex
                it.selectedIndex = fragment.layoutSelectPosition
                it.notifyDataSetChanged()
            }
        }
    }
}
