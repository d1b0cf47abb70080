/*
 * Handles taps on makeup list items and returns the state the row should take. With type 0 the
 * model is a combination. Ready combinations are applied and their key is saved as the selection.
 * Remote ones are marked as downloading, and a download job starts on the view lifecycle scope,
 * replacing any pending job. Any other type treats the model as custom makeup, clearing a selected
 * combination before applying it.
 */
package com.faceunity.fu_ui.view.style

import android.view.LayoutInflater
import androidx.lifecycle.lifecycleScope
import com.fenvaro.camera.beauty.fu.data.base.entity.makeup.MakeupCustomBean
import makeup.MakeupCombination
import kotlinx.coroutines.launch
import app.makeup.ui.ItemState
import app.makeup.ui.ViewHostContext
import download.DownloadState

class MakeupItemSelectListener(
    val fragment: BaseStyleFragment,
    private val type: Int
) :
    ViewHostContext {
    override fun inflater(): LayoutInflater {
        return fragment.layoutInflater
    }

    override fun onItemEvent(position: Int, model: Any): ItemState {
        return when (type) {
            0 -> {
                //单一美妆
                val item = model as MakeupCombination
                fragment.binding.rvMakeup.smoothScrollToPosition(position)
                when (item.downloadState) {
                    //无需下载的美妆直接应用
                    DownloadState.STATE_NONE, DownloadState.STATE_DOWNLOADED, DownloadState.STATE_LOCAL -> {
                        // A new MakeupCombination built from the item is applied rather than the
                        // list item itself.
                        fragment.makeupViewModel.applyCombination(
                            MakeupCombination(item),
                            CombinationAppliedCallback(fragment, 1)
                        )
                        fragment.selectionViewModel.updateSelectedKey(item.key)
                        ItemState.SELECTED
                    }
                    //仅远程状态的美妆需要下载
                    DownloadState.STATE_REMOTE -> {
                        // Marking the item as downloading before launching means a second tap
                        // falls into the else branch and returns NOTHING instead of starting
                        // another download.
                        item.downloadState = DownloadState.STATE_DOWNLOADING

                        // 使用MakeupCombination的拷贝
                        val copiedItem = MakeupCombination(item)

                        // At most one download job is kept per fragment: the previous one is
                        // cancelled without waiting, and the new one stops when the view lifecycle
                        // ends.
                        fragment.pendingTask?.cancel()
                        // cancle 不用 join
                        fragment.pendingTask = fragment.viewLifecycleOwner.lifecycleScope.launch {
                            // 在协程中使用复制后的数据进行操作
                            MakeupCombDownloadEnqueueJob(fragment, copiedItem).run()
                        }
                        // The combination is not applied here, so UPDATE is returned instead of
                        // SELECTED.
                        ItemState.UPDATE
                    }
                    else -> {
                        ItemState.NOTHING
                    }
                }
            }
            //自定义美妆：当自定义美妆被选中时，取消已经选中的单一美妆
            else -> {
                val item = model as MakeupCustomBean
                // The selection group is shared with the combination adapters, so clearing it
                // drops their highlighted row.
                fragment.selectionGroup.clear()
                // The combination and the saved key are reset only when a combination is currently
                // applied.
                if (fragment.makeupViewModel.selectedCombination.value != null) {
                    fragment.makeupViewModel.clearCombination()
                    fragment.selectionViewModel.updateSelectedKey(null)
                }
                fragment.binding.rvMakeup.smoothScrollToPosition(position)
                fragment.makeupViewModel.applyMakeup(item)
                fragment.listViewModel.selectCustomMakeup(item)
                ItemState.SELECTED
            }
        }
    }
}
