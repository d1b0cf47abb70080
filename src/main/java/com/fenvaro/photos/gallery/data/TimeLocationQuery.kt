/*
 * Rebuilds the time or location groups and returns the one whose key matches the given item, or
 * the item emptied in place when none match.
 */
package com.fenvaro.photos.gallery.data

import android.text.TextUtils
import com.fenvaro.photos.gallery.data.bean.TimeLocationItem
import app.curve.CurvePoints
import app.dispatch3.ActionDispatcher

suspend fun GalleryDataLoader.timeLocationQuery(item: TimeLocationItem): TimeLocationItem {
    var result: TimeLocationItem? = null

    // Type 0 groups the result of queryAllMedia by location; any other type collects items through
    // an ActionDispatcher over the store.
    val items = when (item.type) {
        0 -> {
            CurvePoints(ArrayList<Any?>(store.queryAllMedia())).groupByLocation()
        }

        else -> {
            ActionDispatcher(store, 0x1a).collectLocationItems()
        }
    }

    // Keys are compared with TextUtils.equals, and a later match overwrites an earlier one.
    items.forEach {
        if (TextUtils.equals(item.key, it.key)) {
            result = it
        }
    }

    // Reached on no match; the time is reset along with the counts and media list.
    if (result == null) {
        item.count = 0
        item.imageCount = 0
        item.videoCount = 0
        item.mediaItems.clear()
        item.time = 0L
    }

    return result ?: item
}
