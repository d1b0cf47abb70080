/*
 * Enqueues a one-time download for a makeup combination that runs only while the network is
 * connected, then follows the work's state. The combination's name is the worker's only input. The
 * work info flow is collected on the IO dispatcher through MakeupDownloadStateCollector, which may
 * rewrite the item's name on success, and each value is then handed to a second collector
 * downstream.
 */
package com.faceunity.fu_ui.view.style

import android.annotation.SuppressLint
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.fenvaro.camera.beauty.fu.data.base.task.makeup.MakeupCombDownloadWorker
import makeup.MakeupCombination
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

@SuppressLint("RestrictedApi", "EnqueueWork")
internal class MakeupCombDownloadEnqueueJob(
    private val fragment: BaseStyleFragment,
    private val item: MakeupCombination
) {


    /**
     * Suspends for as long as the work info flow is collected, so cancelling the calling coroutine
     * stops the observation but does not cancel the enqueued work.
     */
    suspend fun run() {
        val mWorkManager =
            WorkManager.getInstance(fragment.requireContext())
        //WorkManager 的输入数据：核心就是fileName
        val fileName = item.name
        //设置一些约束，如要求存在网络才触发任务
        val constraints =
            Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
        //传递文件名的参数
        val workData = Data.Builder()
            .putString(
                "key_makeup_comb_file_name",
                fileName
            )
        // The key string must match the one the worker reads its input from.
        val inputDate = workData.build()

        //一次性的Worker任务
        var oneTimeWorkRequest =
            OneTimeWorkRequest.Builder(MakeupCombDownloadWorker::class.java)
                .setInputData(inputDate)
                .setConstraints(constraints)
        //请求
        var oneTimeWorkRequest2 =
            oneTimeWorkRequest.build()

        //添加WorkManager请求
        mWorkManager.enqueue(oneTimeWorkRequest2)
        val workInfoFlow = mWorkManager.getWorkInfoByIdFlow(oneTimeWorkRequest2.id)
        //下载成功时先更新文件名，再交给后续收集
        flow<WorkInfo?> {
            // The state collector wraps this flow's own collector, so each WorkInfo is forwarded
            // downstream after success handling, and flowOn runs this upstream part, including
            // downloadSticker, on IO.
            workInfoFlow.collect(MakeupDownloadStateCollector(this, fragment, item))
        }.flowOn(Dispatchers.IO)
            .collect(
                androidx.work.impl.constraints.StateCollector(7, fragment, item)
            )
    }
}
