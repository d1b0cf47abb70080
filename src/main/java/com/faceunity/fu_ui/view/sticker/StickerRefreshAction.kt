/*
 * Callable action bound to a BaseStickerFragment that refreshes its sticker adapter in one of two
 * ways, chosen by kind. Any kind other than 0 takes the copy-and-update path. When the adapter or
 * its list is null, it does nothing. The mapping runs on the calling thread, and only the batch
 * update moves to Dispatchers.IO.
 */
package com.faceunity.fu_ui.view.sticker

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import util.StickerPathResolver

/**
 * kind=0：退出编辑模式（editMode 置 0），重绘列表。
 *
 * kind=1：复制列表中 stickerId > 0 的贴纸：
 *   1. 若某贴纸的资源路径与当前应用的路径一致，清空特效组合。
 *   2. 保留 userCount，把下载状态置 0，然后在 IO 线程批量更新。
 */
internal class StickerRefreshAction(
    private val owner: BaseStickerFragment,
    private val kind: Int,
) : () -> Unit {

    override fun invoke() {
        when (kind) {
            0 -> {
                owner.adapter?.let { adapter ->
                    adapter.editMode = 0
                    // editMode is not part of the list data, so showing the change takes a full
                    // rebind.
                    adapter.notifyDataSetChanged()
                }
            }
            else -> {
                owner.adapter?.currentList?.let { currentList ->
                    val list = currentList.filter { it.stickerId > 0 }.map {
                        val item = it.copy()
                        // The path check is skipped when imageLoader or context is null. Each
                        // matching item clears the combination.
                        owner.imageLoader?.let { loader ->
                            owner.context?.let { ctx ->
                                if (loader.stickerData.beautyDataPath ==
                                    StickerPathResolver.getBundlePath(ctx, item)
                                ) owner.stickerViewModel.clearCombination()
                            }
                        }
                        item.userCount = it.userCount
                        item.downloadState = 0
                        item
                    }
                    // Because this runs in the fragment's lifecycleScope, the update is cancelled
                    // if the fragment is destroyed first.
                    owner.lifecycleScope.launch(Dispatchers.IO) {
                        owner.categoryViewModel.updateStickers(list)
                    }
                }
            }
        }
    }
}
