/*
 * Marks a copy of the sticker as downloading in the category view model, then enqueues a
 * WorkManager download and applies the original sticker when the work succeeds.
 */
package com.faceunity.fu_ui.view.sticker

import androidx.work.WorkInfo
import androidx.work.WorkManager
import download.enqueueStickerDownload
import kotlinx.coroutines.flow.collectLatest
import app.sticker.model.StickerBundle

/**
 * Helper coroutine to download a sticker and apply it after download completes.
 */
internal suspend fun StickerBaseFragment.stickerDownloadCoroutine(stickerBean: StickerBundle) {
    // Without an attached context, nothing is marked or enqueued.
    val context = context ?: return
    //标记为下载中
    val stickerDownloading = stickerBean.copy().also { it.downloadState = 1 }
    getCategoryViewModel().insertSticker(stickerDownloading)

    val work = enqueueStickerDownload(WorkManager.getInstance(context), stickerBean)
    work?.collectLatest { workInfo ->
        if (workInfo?.state == WorkInfo.State.SUCCEEDED) {
            // The context is read again because the fragment may have detached during the
            // download; if it has, the sticker is not applied.
            this.context?.let { getStickerViewModel().applySticker(it, stickerBean) }
        }
    }
}
