/*
 * Resumes syncing of leftover image tasks in the background through WorkManager. enqueue schedules
 * one unique, network-bound run. doWork exits early unless the user is logged in and pending rows
 * remain. Otherwise it tries to become a foreground service and runs TaskSyncer.syncTasks, while
 * two child coroutines mirror the repository's progress and status flows into notifications 10001
 * and 10002. Both collectors and both notifications are torn down however syncing ends, and
 * resolveTaskId lets the syncer map a local entity to a remote task id.
 */
package com.fenvaro.ai.images.tasks

import android.app.NotificationManager
import android.content.Context
import android.content.pm.ServiceInfo
import android.os.Build
import android.util.Log
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.ForegroundInfo
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.fenvaro.ai.images.core.proxy.AiImageCallback
import com.fenvaro.ai.images.data.local.entity.AiImageTaskEntity
import dao.TaskDao
import repository.TaskRepository
import repository.TaskStatus
import repository.TaskSyncer
import request.RequestIds
import notification.NotificationHelper
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * 后台任务恢复 Worker。
 *
 * 由 [enqueue] 调度：已登录且数据库中仍有遗留任务时，尝试进入前台，
 * 继续同步任务结果，并把 [TaskRepository] 的进度/状态流转成系统通知。
 */
internal class TaskResumeWorker(
    appContext: Context,
    params: WorkerParameters,
    private val taskDao: TaskDao,
    private val repository: TaskRepository,
    private val aiImageCallback: AiImageCallback,
    private val notificationHelper: NotificationHelper,
) : CoroutineWorker(appContext, params) {

    private val notificationManager =
        applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /**
     * WorkManager can ask for this notification when it runs the work. It uses id 10001, as doWork
     * does, so later progress posts under 10001 replace it.
     */
    override suspend fun getForegroundInfo(): ForegroundInfo {
        notificationHelper.prepare()
        val serviceType = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
        else 0
        return ForegroundInfo(10001, notificationHelper.createNotification(), serviceType)
    }

    override suspend fun doWork(): Result {
        // 未登录时不同步任务，也不启动前台服务；直接成功结束
        val isLogin = aiImageCallback.isLogin(applicationContext).first()
        // first() reads only the current login value, so logging in later does not wake this run.
        if (!isLogin) return Result.success()

        // 无遗留任务时不启动前台服务
        if (taskDao.loadPendingTasks(0L).isEmpty()) return Result.success()

        // 先准备通知，再尝试启动前台服务
        notificationHelper.prepare()
        val initialNotification = notificationHelper.createNotification()
        val serviceType = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
        else 0
        try {
            // If the platform refuses the foreground start, the error is only logged and syncing
            // continues as ordinary background work. Missing the notification therefore never
            // fails the run.
            setForeground(
                ForegroundInfo(
                    10001,
                    initialNotification,
                    serviceType
                )
            )
        } catch (e: Exception) {
            Log.w(TAG, "setForeground failed, continue without foreground: ${e.message}")
        }

        // On the JVM, the coroutine CancellationException is a type alias for the
        // java.util.concurrent one. Cancellation is therefore matched and rethrown before the
        // general handler could turn it into failure.
        return try {
            // coroutineScope returns only after all its children finish. The finally block below
            // cancels both collectors so that flows that keep emitting cannot hold the worker open
            // after syncing.
            coroutineScope {
                // 订阅进度并更新到通知上
                val progressJob = launch {
                    // With the -1 starting values, the first non-null emission posts unless both
                    // of its fields are -1. After that, a repeated progress of 40 with the same
                    // textRes is ignored, and 41 posts again.
                    var lastProgress = -1
                    var lastTextRes = -1
                    repository.progressFlow().collect { fake ->
                        // 只在进度或文案实际变化时才刷新通知
                        if (fake != null && (fake.progress != lastProgress || fake.textRes != lastTextRes)) {
                            lastProgress = fake.progress
                            lastTextRes = fake.textRes
                            notificationManager.notify(
                                10001,
                                notificationHelper.buildProgressNotification(fake)
                            )
                        }
                    }
                }
                // 跳过首次收到的 Waiting/Retrying 状态，之后新产生的才显示通知
                val statusJob = launch {
                    // Only the very first emission is checked. A Waiting or Retrying value there
                    // is dropped, and any other value yields null in the when below, so the first
                    // emission never posts.
                    var firstEmission = true
                    repository.statusFlow().collect { status ->
                        if (firstEmission) {
                            firstEmission = false
                            if (status is TaskStatus.Waiting || status is TaskStatus.Retrying) return@collect
                        }
                        // 仅 Waiting/Retrying 状态显示带倒计时的状态通知
                        val notification = when (status) {
                            is TaskStatus.Waiting,
                            is TaskStatus.Retrying -> {
                                // The combined outer branch does not narrow status to one type, so
                                // this inner when matches it again to read delay. The else arm
                                // only makes the when exhaustive.
                                val delay = when (status) {
                                    is TaskStatus.Waiting -> status.delay
                                    is TaskStatus.Retrying -> status.delay
                                    else -> 0L
                                }
                                notificationHelper.buildStatusNotification(
                                    status = status,
                                    countdownSeconds = delay,
                                )
                            }
                            else -> null
                        }
                        if (notification != null) {
                            // Id 10002 is kept apart from 10001, so status and progress
                            // notifications show side by side. The finally block clears both
                            // ids.
                            notificationManager.notify(
                                10002,
                                notification,
                            )
                        }
                    }
                }
                try {
                    TaskSyncer.syncTasks(
                        taskDao = taskDao,
                        loadPage = { q -> repository.loadPage(q) },
                        updateRecord = { requestId -> repository.updateRecord(requestId) },
                        onFailure2Consume = { aiImageCallback.onFailure2Consume() },
                        resolveTaskId = { entity -> resolveTaskId(entity) },
                    )
                } finally {
                    // Cancelling the collector jobs does not fail the enclosing scope. A
                    // successful sync still reaches Result.success.
                    progressJob.cancel()
                    statusJob.cancel()
                    // 无论成功/失败都清掉进度通知
                    notificationManager.cancel(10001)
                    notificationManager.cancel(10002)
                }
            }
            Result.success()
        } catch (e: CancellationException) {
            // 取消信号必须向上传播，不能吞掉
            throw e
        } catch (e: Exception) {
            Log.e(TAG, "doWork error", e)
            Result.failure()
        }
    }

    /**
     * Counts whole days since creation plus one, clamped to 1..14. Created 3.5 days ago gives 3 +
     * 1 = 4; 20 days ago gives 21, cut to 14; slightly in the future truncates to 0 and gives 1.
     * It returns the taskId of the first history record whose requestId matches the one built from
     * the entity, or null.
     */
    private suspend fun resolveTaskId(entity: AiImageTaskEntity): String? {
        val days = ((System.currentTimeMillis() - entity.createTime) / TimeUnit.DAYS.toMillis(1))
            .toInt() + 1
        val history = aiImageCallback.queryRemoteHistoryRecords(
            applicationContext,
            days.coerceIn(1, 14),
            0,
            100
        )
        val requestId = RequestIds.buildRequestId(entity.taskId, entity.imageId)
        return history.firstOrNull { it.requestId == requestId }?.taskId
    }

    companion object {
        private const val TAG = "TaskResumeWorker"

        /**
         * 将后台任务恢复工作加入队列。
         *
         * - [NetworkType.CONNECTED] 约束：无网络时推迟执行。
         * - [OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST]：以加急任务运行，
         *   配额用尽时降级为普通任务执行。
         * - [BackoffPolicy.EXPONENTIAL] 30s 起步的指数退避。
         * - [ExistingWorkPolicy.KEEP]：已有同名任务时保留原任务，避免重复入队。
         */
        fun enqueue(context: Context) {
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
            val request = OneTimeWorkRequest.Builder(TaskResumeWorker::class.java)
                .setConstraints(constraints)
                .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 30, TimeUnit.SECONDS)
                .build()
            // With KEEP, a call made while "task_resume" is queued or running is dropped. Once
            // that run has finished, calling enqueue again schedules a fresh one.
            WorkManager.getInstance(context)
                .enqueueUniqueWork(
                    "task_resume",
                    ExistingWorkPolicy.KEEP,
                    request
                )
        }
    }
}
