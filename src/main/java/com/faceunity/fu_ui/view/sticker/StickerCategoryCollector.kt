/*
 * Picks a sticker flow by category name and feeds it into the grid while the fragment is at least
 * started. The names "latest", "my" and "hot" map to the newest, downloaded and popular queries,
 * and any other name is queried as a category. The capitalised function ignores its view model
 * argument and delegates to the lowercase one.
 */
package com.faceunity.fu_ui.view.sticker

import app.makeup.ui.CameraStickerGridAdapter
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import com.fenvaro.camera.beauty.fu.data.base.entity.sticker.StickerCategory
import com.faceunity.fu_ui.view.viewmodels.FaceUnityViewModel

/** The grid's call (StickerBaseFragment), by the name and with the view model it hands over: the collector below. */
internal suspend fun StickerBaseFragment.StickerCategoryCollector(
    stickerViewModel: FaceUnityViewModel,
    category: StickerCategory,
    stickerAdapter: CameraStickerGridAdapter,
) = stickerCategoryCollector(category, stickerAdapter)

/**
 * Collects the stickers of [category] into [stickerAdapter] while the fragment is at least started.
 */
internal suspend fun StickerBaseFragment.stickerCategoryCollector(
    category: StickerCategory,
    stickerAdapter: CameraStickerGridAdapter,
) = when (category.name) {
    "latest" -> getCategoryViewModel().getNewestStickers()
    "my" -> getCategoryViewModel().getDownloadedStickers()
    "hot" -> getCategoryViewModel().getPopularStickers()
    else -> getCategoryViewModel().queryStickersByCategory(category.name)
}
    .asLoadState()
    .flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
    .collect {
        when (it) {
            is Idle -> {
                stickerAdapter.setList(it.data)
                // An empty list shows the empty view rather than only hiding the loading
                // indicator.
                if (it.data.isEmpty()) stickerVisibilityHelper.showEmpty()
                else stickerVisibilityHelper.hideLoading()
            }

            is Loading -> {
                // Loading may carry earlier data; null falls back to an empty list.
                stickerVisibilityHelper.showLoading(it.data ?: emptyList())
            }

            is Failed -> {
                // The adapter is left untouched, so the previously shown list stays behind the
                // retry error.
                stickerVisibilityHelper.showErrorWithRetry()
                dismissLoadingDialog()
            }

            is Loaded -> {
                stickerAdapter.setList(it.data)
                if (it.data.isEmpty()) stickerVisibilityHelper.showEmpty()
                else stickerVisibilityHelper.hideLoading()
            }
        }
        // Runs after every state, including Loading, so the loading dialog closes on any emission.
        dismissLoadingDialog()
    }
