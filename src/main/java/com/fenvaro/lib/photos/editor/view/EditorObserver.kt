/*
 * Sends each sparse array of layout items one of two ways, chosen by kind. Kind 0 gives the items
 * to the center adapter, moves the selection to the first item and redraws the list. Any other
 * kind stores the items on the fragment, builds a group name from the image size and observes that
 * group's splicing stickers with a SplicingStickersCallback. That callback reads the stored items
 * back by index, so they must be stored before it is registered.
 */
package com.fenvaro.lib.photos.editor.view

import androidx.lifecycle.Observer
import app.download.StickerViewModel
import androidx.collection.SparseArrayCompat

class EditorObserver(val fragment: LayoutsFragment, val kind: Int): Observer<SparseArrayCompat<Any?>> {
    override fun onChanged(t: SparseArrayCompat<Any?>) {
        when(kind){
            0->{
                if(t!=null){
                    fragment.centerAdapter?.let {
                        it.items=t
                        it.selectedPosition=0
                        it.notifyDataSetChanged()
                    }
                }
            }
            else->{
                if(t!=null){
                    fragment.splicingItemsHolder=t
                    // For an imageSize of 4 the group name becomes splicingCollage4; the same name
                    // is the key for the sticker query below.
                    fragment.groupName="splicingCollage"+fragment.imageSize
                    val application = fragment.requireActivity().application
                    // Calling create on the factory directly gives a new StickerViewModel on each
                    // emission; the observer is bound to the fragment's view lifecycle.
                    androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory.getInstance(application).create(
                        StickerViewModel::class.java
                    ).getSplicingStickers(fragment.groupName).observe(fragment.viewLifecycleOwner,
                        SplicingStickersCallback(fragment)
                    )
                }
            }
        }
    }

}
