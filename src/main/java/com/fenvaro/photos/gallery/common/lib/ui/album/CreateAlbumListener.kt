package com.fenvaro.photos.gallery.common.lib.ui.album

import android.content.Context
import android.content.Intent
import com.fenvaro.photos.gallery.common.lib.ui.picker.GalleryPickerActivity

/**
 * Takes the new album's name from the name dialog (MultiHandler.onCreateAlbum) and opens the
 * picker for the media to put in it; the picker reads the name as "key-album-name". Request code 4
 * reloads the albums when the picker returns RESULT_OK.
 */
class CreateAlbumListener(private val context: Context, private val fragment: BaseAlbumFragment) : AlbumNameAction {
    override fun invoke(name: String) {
        val intent = Intent(context, GalleryPickerActivity::class.java)
        intent.putExtra("key-album-name", name)
        fragment.startActivityForResult(intent, 4)
    }
}
