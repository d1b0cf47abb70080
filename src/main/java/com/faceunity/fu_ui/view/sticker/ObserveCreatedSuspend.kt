/*
 * Suspending extension that passes every downloaded-sticker list emitted by categoryViewModel to
 * stickerViewModel.combiantionStickers, together with the fragment's imageLoader.
 */
package com.faceunity.fu_ui.view.sticker

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

/**
 * 在视图生命周期至少为 CREATED 时收集已下载的贴纸列表。
 */
internal suspend fun BaseStickerFragment.observeCreatedSuspend() {
    // The caller stays suspended until the view lifecycle is destroyed, and collection is
    // cancelled at that point.
    viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
        categoryViewModel.getDownloadedStickers().collect { list ->
            stickerViewModel.combiantionStickers(imageLoader, list)
        }
    }
}
