/*
 * Suspending extension that hands categoryViewModel.insertSticker a reset copy of one sticker, so
 * it must be called from a coroutine.
 */
package com.faceunity.fu_ui.view.sticker

import app.sticker.model.StickerBundle

/**
 * 把 [stickerBean] 的副本（保留 userCount，下载状态置 0）插入分类数据。
 */
internal suspend fun BaseStickerFragment.applyStickerSuspend(stickerBean: StickerBundle) {
    categoryViewModel.insertSticker(stickerBean.copy().apply {
        userCount = stickerBean.userCount
        downloadState = 0
    })
}
