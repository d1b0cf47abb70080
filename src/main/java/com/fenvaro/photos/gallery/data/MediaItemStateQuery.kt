package com.fenvaro.photos.gallery.data

import android.text.TextUtils
import androidx.work.impl.model.d_2
import model.MediaItemHolder

// 重新查询搜索结果项，找不到时清空其计数和媒体列表
suspend fun GalleryDataLoader.mediaItemStateQuery(item: MediaItemHolder): MediaItemHolder {
    var result: MediaItemHolder? = null
    d_2(store.database, store.executor, store.context).let {
        item.text?.let { path ->
            val items = if (item.type == -1) {
                listOf(it.B0(path))
            } else {
                it.x0(path)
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

    // On no match or null text, the passed item is emptied in place and returned.
    if (result == null) {
        item.count = 0
        item.videoCount = 0
        item.imageCount = 0
        item.mediaItems.clear()
    }

    return result ?: item
}
