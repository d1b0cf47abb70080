package com.fenvaro.photos.gallery.data

import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.MediaItem

/** Every photo and video that is neither private nor recycled, newest first. */
suspend fun AllMediaQuery(repository: GalleryDataLoader): List<MediaItem> = repository.store.queryAllMedia()

/** The media of one type: 1 photos and videos, 2 photos, 4 videos, newest first. */
suspend fun MediaTypeQuery(repository: GalleryDataLoader, type: Int): List<MediaItem> =
    repository.store.queryAllMedia().filter { MediaSearchDao.isOfType(it, type) }

/** The media of one album (a folder of the media store), newest first. */
suspend fun AlbumItemsQuery(repository: GalleryDataLoader, album: AlbumItem): List<MediaItem> =
    repository.store.mediaSearchDao.queryAlbumMedia(album.bucketId.toInt(), 1)
