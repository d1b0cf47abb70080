package com.fenvaro.photos.gallery.simple.ui.media

import adapter.BaseListAdapter
import androidx.recyclerview.widget.d_2

class ListChangeCallback(
    private val owner: Any,
    private val kind: Int
) : d_2 {
    /**
     * Kind 0 needs a BaseMediaFragment owner; any other kind needs a BaseListAdapter, or the cast
     * throws.
     */
    override fun a(previousList: List<*>, currentList: List<*>) {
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
                owner as BaseListAdapter<*, *>
            }
        }
    }

}
