/*
 * Builds the makeup bundle list and keeps it in pendingMakeups for the next call. When
 * pendingMakeups is empty, it takes up to 10 non-pro loaded bundles and up to 10 pending ones and
 * shuffles them. Otherwise it reuses the stored order.
 */
package com.faceunity.fu_ui.view.viewmodels

import app.sticker.model.StickerBundle

/**
 * Merge loaded and pending makeup bundles
 */
internal fun StickerMakeupViewModel.mergeMakeupItems(
    loadedItems: List<StickerBundle>,
    pendingItems: List<StickerBundle>
): MutableList<StickerBundle> {
    val mergedItems = mutableListOf<StickerBundle>()
    // If either list is empty, the result is empty and pendingMakeups is cleared, so the next call
    // with both lists filled picks afresh.
    if (loadedItems.isNotEmpty() && pendingItems.isNotEmpty()) {
        if (pendingMakeups.isEmpty()) {
            mergedItems.addAll(loadedItems.filterNot { it.isPro }.let { options ->
                if (options.size > 10) {
                    options.subList(0, 10)
                } else {
                    options
                }
            })
            mergedItems.addAll(pendingItems.let { options ->
                if (options.size > 10) {
                    // Shuffling a copy before cutting picks a random 10 and leaves the caller's
                    // list untouched.
                    options.toMutableList().run {
                        shuffle()
                        subList(0, 10)
                    }
                } else {
                    options
                }
            })
            mergedItems.shuffle()
        } else {
            // Later calls keep the earlier order, dropping bundles no longer in either list. A
            // duplicate stickerId keeps the last bundle.
            val availableItems =
                (loadedItems + pendingItems).associateBy { it.stickerId }
            mergedItems.addAll(pendingMakeups.mapNotNull {
                availableItems[it.stickerId]
            })
        }
    }
    // pendingMakeups is read above, so it must be replaced only here.
    pendingMakeups.clear()
    pendingMakeups.addAll(mergedItems)
    return mergedItems
}
