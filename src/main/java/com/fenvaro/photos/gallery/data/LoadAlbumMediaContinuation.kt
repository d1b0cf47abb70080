/*
 * Loads one album's media items, either from cached image and video records or from
 * mediaSearchDao, depending on fileSourceType. On the cache path it queries records by a hash of
 * the lowercased album path, as chosen by mediaType. It returns only records whose files still
 * exist and deletes the records of missing files before sorting the result. The other path passes
 * the same hash and mediaType straight to queryAlbumMedia.
 */
package com.fenvaro.photos.gallery.data

import com.fenvaro.photos.gallery.data.bean.CacheImageItem
import com.fenvaro.photos.gallery.data.bean.CacheVideoItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import java.io.File

/**
 * 加载相册中的媒体库
 */
class LoadAlbumMediaContinuation(
    private val repository: GalleryDataLoader,
    private val albumPath: String,
    private val mediaType: Int,
    private val fileSourceType: Int
) {
    suspend operator fun invoke(): List<MediaItem> {
        return repository.mediaStore.run {
            // A fileSourceType of 1 selects the cached records; every other value takes the
            // mediaSearchDao branch.
            if (fileSourceType == 1) {
                // 加载缓存文件
                val mediaDao = mediaDao
                val result = mutableListOf<MediaItem>()
                var cacheImageItems: List<CacheImageItem> = listOf()
                var cacheVideoItems: List<CacheVideoItem> = listOf()
                File(albumPath).run {
                    // If the album directory is missing or is a plain file, both lists stay empty,
                    // so the result is empty and nothing is deleted.
                    if (exists() && isDirectory) {
                        val nameSpaceHashCode = albumPath.lowercase().hashCode()
                        // mediaType 1 loads images and videos, 2 loads only images and 4 loads
                        // only videos; any other value returns an empty list.
                        if (mediaType == 1) {
                            cacheImageItems =
                                mediaDao.queryCacheImages(nameSpaceHashCode)
                            cacheVideoItems =
                                mediaDao.queryCacheVideos(nameSpaceHashCode)
                        } else if (mediaType == 2) {
                            cacheImageItems =
                                mediaDao.queryCacheImages(nameSpaceHashCode)
                        } else if (mediaType == 4) {
                            cacheVideoItems =
                                mediaDao.queryCacheVideos(nameSpaceHashCode)
                        }
                    }
                }
                // 待删除的图片列表
                val deleteCacheImageList = mutableListOf<CacheImageItem>()
                cacheImageItems.forEach {
                    val filePath = it.path
                    // Records with a null path are neither returned nor deleted.
                    if (filePath != null) {
                        if (File(filePath).exists()) {
                            result.add(it)
                        } else {
                            deleteCacheImageList.add(it)
                        }
                    }
                }

                // 待删除的视频列表
                val deleteCacheVideoList = mutableListOf<CacheVideoItem>()
                cacheVideoItems.forEach {
                    val filePath = it.path
                    if (filePath != null) {
                        if (File(filePath).exists()) {
                            result.add(it)
                        } else {
                            deleteCacheVideoList.add(it)
                        }
                    }
                }

                val database = mediaDao.database

                // 删除图片文件在数据库的记录
                if (deleteCacheImageList.isNotEmpty()) {
                    // Images and videos are deleted in separate transactions, so if the video
                    // deletion fails, the image deletion has already been committed.
                    database.assertNotSuspendingTransaction()
                    database.beginTransaction()
                    try {
                        mediaDao.cacheImageDeletionAdapter.handleMultiple(deleteCacheImageList)
                        database.setTransactionSuccessful()
                    } finally {
                        // If handleMultiple throws, setTransactionSuccessful is skipped, so
                        // endTransaction rolls the deletion back.
                        database.endTransaction()
                    }
                }

                // 删除视频文件在数据库的记录
                if (deleteCacheVideoList.isNotEmpty()) {
                    database.assertNotSuspendingTransaction()
                    database.beginTransaction()
                    try {
                        mediaDao.cacheVideoDeletionAdapter.handleMultiple(deleteCacheVideoList)
                        database.setTransactionSuccessful()
                    } finally {
                        database.endTransaction()
                    }
                }
                // Images were added before videos, so this sort merges both kinds into the single
                // DEFAULT_COMPARATOR order.
                result.sortWith { lhs: MediaItem, rhs: MediaItem ->
                    MediaItem.DEFAULT_COMPARATOR.compare(lhs, rhs)
                }
                result
            } else {
                val nameSpaceHashCode = albumPath.lowercase().hashCode()
                mediaSearchDao.queryAlbumMedia(nameSpaceHashCode, mediaType)
            }
        }
    }
}
