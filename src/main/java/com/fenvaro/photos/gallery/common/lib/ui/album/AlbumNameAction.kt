package com.fenvaro.photos.gallery.common.lib.ui.album

/** Takes the album name typed in the name dialog (TaggedDelegate kind 7 hands it on). */
fun interface AlbumNameAction {
    fun invoke(name: String)
}
