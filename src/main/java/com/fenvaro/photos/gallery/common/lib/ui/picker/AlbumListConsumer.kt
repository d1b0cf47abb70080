/*
 * Hands each emitted album list to the picker fragment's adapter, skipped while no adapter exists.
 */
package com.fenvaro.photos.gallery.common.lib.ui.picker

import com.fenvaro.photos.gallery.data.bean.AlbumItem

class AlbumListConsumer(private val handler: AlbumPickerFragment) : (List<AlbumItem>) -> Unit {
    override fun invoke(albums: List<AlbumItem>) {
        handler.adapter?.submitList(albums)
    }

}
