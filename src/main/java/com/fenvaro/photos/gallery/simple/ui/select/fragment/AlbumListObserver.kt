/*
 * Observer that passes each album list to the album adapter and, on first load, clears the flag
 * and posts a MultiRunnable onto the album card's view queue.
 */
package com.fenvaro.photos.gallery.simple.ui.select.fragment

import androidx.media3.transformer.MultiRunnable

import com.fenvaro.photos.gallery.data.bean.AlbumItem

class AlbumListObserver(private val owner: SelectMediaFragment) :
    (List<AlbumItem>) -> Unit {
    override fun invoke(albums: List<AlbumItem>) {
        owner.albumAdapter.submitList(albums)
        // Only once, after the first album list arrives
        if (owner.isFirstLoad) {
            owner.isFirstLoad = false
            owner.albumCard.post(MultiRunnable(owner, 15))
        }
    }
}
