/*
 * Intercepts work state updates. On success it asks the list view model to download by the
 * combination's current name, stores a non-null result as the item's new name, and then forwards
 * the value unchanged.
 */
package com.faceunity.fu_ui.view.style

import androidx.work.WorkInfo
import makeup.MakeupCombination
import kotlinx.coroutines.flow.FlowCollector

internal class MakeupDownloadStateCollector(
    private val downstream: FlowCollector<WorkInfo?>,
    private val fragment: BaseStyleFragment, private val item: MakeupCombination
) :
    kotlinx.coroutines.flow.FlowCollector<WorkInfo?> {
    override suspend fun emit(value: WorkInfo?) {
        //下载成功后获取文件名并更新美妆的文件名
        if (value?.state == WorkInfo.State.SUCCEEDED) {
            val list = fragment.listViewModel.downloadSticker(item.name)
            if (list != null) {
                item.name = list
            }
        }
        // Every value is forwarded, including null and states other than success.
        downstream.emit(value)
    }
}
