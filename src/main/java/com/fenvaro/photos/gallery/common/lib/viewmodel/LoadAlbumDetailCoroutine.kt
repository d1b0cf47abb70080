/*
 * Gathers the media of several albums and routes it to the album fragment that owns the callback.
 * A loader is built and each album is queried on the IO dispatcher, with results merged in album
 * order. The action type and a config switch then choose whether the fragment itself or its view
 * model receives a copy of that list.
 */
package com.fenvaro.photos.gallery.common.lib.viewmodel

import com.bumptech.glide.h
import com.bumptech.glide.A
import com.bumptech.glide.o
import android.util.Log
import callback.AlbumDetailCallback
import com.fenvaro.photos.gallery.common.lib.R
import com.fenvaro.photos.gallery.common.lib.ui.album.BaseAlbumFragment
import com.fenvaro.photos.gallery.data.AlbumItemsQuery
import com.fenvaro.photos.gallery.data.GalleryDataLoader
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import config.ConfigChecker
import handler.AlbumDetailHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadAlbumDetailCoroutine(
    galleryViewModel: GalleryViewModel,
    albums: List<AlbumItem>,
    albumDetailCallback: AlbumDetailCallback,
    actionType: Int
) {
    val mediaRepo =
        withContext(Dispatchers.IO) { GalleryDataLoader(galleryViewModel.getApplication()) }
    // If the loader reports closed, the function returns before any query, so the fragment
    // receives nothing.
    if (mediaRepo.isClosed) return
    val mediaList = arrayListOf<MediaItem>()
    // A failing album query ends the loop and is only logged, but media from earlier albums is
    // still passed on: with three albums and a failure on the second, only the first album's items
    // go on.
    try {
        albums.forEach {
            val mediaItems = withContext(Dispatchers.IO) {
                AlbumItemsQuery(
                    mediaRepo,
                    it
                )
            }
            mediaList.addAll(mediaItems)
        }
    } catch (e: Exception) {
        Log.e("GalleryViewModel", "getAlbumDetail: $e")
    }
    // The callback must be an AlbumDetailHandler whose owner is a BaseAlbumFragment, because both
    // casts throw otherwise.
    val albumDetailHandler = albumDetailCallback as AlbumDetailHandler
    // An empty result, including one left by a failure on the first album, skips every action.
    if (!mediaList.isNullOrEmpty()) {
        val copyList = ArrayList(mediaList)
        val baseAlbumFragment = albumDetailHandler.owner as BaseAlbumFragment
        // 0 deletes the albums' media, 1 asks for write access to it
        when (actionType) {
            0 -> {
                // With the switch on, isFirstLoad picks which of the fragment's own calls gets the
                // list. With it off, the deleting hint is set first and the view model receives
                // the list instead.
                if (ConfigChecker.isEnabled())
                    if (baseAlbumFragment.isFirstLoad) {
                        baseAlbumFragment.A(copyList)
                    } else {
                        baseAlbumFragment.h(copyList, 2)
                    }
                else {
                    baseAlbumFragment.progressDialog.setHint(R.string.gallery_deleting_media)
                    if (baseAlbumFragment.isFirstLoad) {
                        baseAlbumFragment.galleryViewModel.updateSelectedAlbumDetail(copyList)
                    } else {
                        baseAlbumFragment.galleryViewModel.updateAlbumDetail(copyList)
                    }
                }
            }

            // With the switch off, action 1 does nothing, and any action type other than 0 or 1 is
            // ignored as well.
            1 -> {
                if (ConfigChecker.isEnabled()) {
                    // The pending selection is replaced, not extended, by the albums passed in,
                    // before the media list is handed on.
                    baseAlbumFragment.pendingSelectedAlbums.clear()
                    baseAlbumFragment.pendingSelectedAlbums.addAll(albums)
                    baseAlbumFragment.o(copyList, 6)
                }
            }
        }
    }
}
