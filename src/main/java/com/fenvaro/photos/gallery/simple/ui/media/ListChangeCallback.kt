package com.fenvaro.photos.gallery.simple.ui.media

import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.ListAdapter
import items.ListItem

class ListChangeCallback(
    private val owner: Any,
    private val kind: Int
) : AsyncListDiffer.ListListener<ListItem> {
    /**
     * Kind 0 needs a BaseMediaFragment owner; any other kind needs a ListAdapter, or the cast
     * throws.
     */
    override fun onCurrentListChanged(previousList: List<ListItem>, currentList: List<ListItem>) {
        when (kind) {
            0 -> {
                val b = owner as BaseMediaFragment
                // The selection is reset to null only while in detail.
                if (b.inDetail) {
                    b.recordSelection(null)
                }
            }

            else -> {
                // Only the owner's type is checked here.
                owner as ListAdapter<*, *>
            }
        }
    }

}
