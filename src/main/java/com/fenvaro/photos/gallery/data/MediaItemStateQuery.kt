/*
 * Re-runs the search for a holder's text and returns the matching holder, or the caller's holder
 * emptied in place when nothing matches.
 */
package com.fenvaro.photos.gallery.data

import android.text.TextUtils
import model.MediaItemHolder

// 重新查询搜索结果项，找不到时清空其计数和媒体列表
suspend fun GalleryDataLoader.mediaItemStateQuery(item: MediaItemHolder): MediaItemHolder {
    var result: MediaItemHolder? = null
    store.mediaSearchDao.let {
        item.text?.let { path ->
            val items = if (item.type == -1) {
                listOf(it.searchText(path))
            } else {
                it.searchGroups(path)
            }

            if (items.isNotEmpty()) {
                items.forEach { bean ->
                    if (TextUtils.equals(path, bean.text)) {
                        result = bean
                    }
                }
            }
        }
    }

    // Reached on null text or no match; the count fields and media list are cleared before
    // returning.
    if (result == null) {
        item.count = 0
        item.videoCount = 0
        item.imageCount = 0
        item.mediaItems.clear()
    }

    return result ?: item
}
