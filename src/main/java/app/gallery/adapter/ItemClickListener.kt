/*
 * Handles a tap on a selection-list holder in one of two modes, chosen by kind. Mode 0 empties the
 * tapped slot: it removes the slot's media item from the page fragment's select list and its
 * selectedItems, refreshes the next-step state, and then reselects the slot. Any other kind
 * selects the slot unless a selected entry is already recorded at that position. The fragment is
 * reached through owner.owner, which must be a MultiDispatcher whose target is an
 * AlbumSelectPageFragment, or the casts throw.
 */
package app.gallery.adapter

import android.view.View

import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.ui.select.fragment.AlbumSelectPageFragment

import app.media.dispatch.MultiDispatcher

import gallery.SelectionAdapter
import viewholder.SelectedItemHolder

class ItemClickListener(
    val owner: SelectionAdapter,
    val holder: SelectedItemHolder,
    val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val owner = this.owner
                val holder = this.holder
                val idx = holder.bindingAdapterPosition
                val itemCall = owner.getItem(idx)
                // If there is no item, or the slot holds no media item, the tap does nothing.
                if (itemCall != null) {
                    val mediaItem: MediaItem? = itemCall.mediaItem
                    if (mediaItem != null) {
                        holder.bindingAdapterPosition
                        val fragment = ((owner.owner as MultiDispatcher).target as AlbumSelectPageFragment).mSelectListFragment
                        fragment.removeSelectedItem(mediaItem)
                        val listItem = ((owner.owner as MultiDispatcher).target as AlbumSelectPageFragment).selectedItems
                        // Entries are matched by media id, not by reference, and only the first
                        // match is cleared; if two entries both held id 7, the second would keep
                        // it.
                        for (element in listItem) {
                            val selectedMedia = element.mediaItem
                            if (selectedMedia != null && mediaItem.id == selectedMedia.id) {
                                element.mediaItem = null
                                break
                            }
                        }
                        ((owner.owner as MultiDispatcher).target as AlbumSelectPageFragment).updateMultiNextState()
                        // The slot is emptied before selectItem runs, so the reselected slot no
                        // longer carries the item.
                        itemCall.mediaItem = null
                        owner.selectItem(holder.bindingAdapterPosition)
                    }
                }
                return
            }
            else -> {
                val owner = this.owner
                val holder = this.holder
                val idx = holder.bindingAdapterPosition
                val mediaSelectManager = (owner.owner as MultiDispatcher).target as AlbumSelectPageFragment
                val listItem = mediaSelectManager.selectedItems
                for (element in listItem) {
                    // The check uses the holder's current binding position, so an entry recorded
                    // at position 3 blocks selection of whichever holder is now at position 3.
                    if (element.position == idx) {
                        return
                    }
                }
                owner.selectItem(holder.bindingAdapterPosition)
            }
        }
    }
}
