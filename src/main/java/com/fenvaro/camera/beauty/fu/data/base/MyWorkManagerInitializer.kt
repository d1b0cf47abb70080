/*
 * Startup initializer that builds WorkManager with a custom worker factory. It pulls worker
 * instances from a Hilt entry point, maps them by worker class name, launches the job-cancelling
 * coroutine, then initializes WorkManagerImpl and returns its singleton.
 */
package com.fenvaro.camera.beauty.fu.data.base

import android.content.Context
import androidx.startup.Initializer
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import com.google.common.collect.ImmutableMap
import dagger.hilt.EntryPoints
import g0.AppWorkerFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MyWorkManagerInitializer : Initializer<WorkManager> {
    /**
     * This is assigned in create, so calling buildWorkerFactory first throws
     * UninitializedPropertyAccessException.
     */
    lateinit var workerFactory: AppWorkerFactory

    override fun create(context: Context): WorkManager {
        val applicationContext = context.applicationContext
            ?: throw IllegalStateException()
        val entryPoint = EntryPoints.get(applicationContext, WorkerFactoryEntryPoint::class.java)
        // The keys are fully qualified worker class names, the form in which WorkManager hands
        // names to a WorkerFactory. ImmutableMap.of rejects duplicate keys.
        workerFactory = AppWorkerFactory(
            ImmutableMap.of(
                "com.faceunity.fu_ui.data.remote.ConfigFileAnalysisWork", entryPoint.configFileAnalysisWork,
                "com.fenvaro.camera.beauty.fu.data.base.task.makeup.MakeupCombDownloadWorker", entryPoint.downloadWorker,
                "com.faceunity.fu_ui.data.remote.RemoteUseCountAnalysisWork", entryPoint.analysisWork,
                "com.faceunity.fu_ui.data.remote.StickerDownloadWorker", entryPoint.stickerDownloadWorker
            )
        )
        // Runs in a detached scope, so create() returns without waiting for the counting loop; the
        // jobs are cancelled here, before WorkManager starts and schedules its own.
        CoroutineScope(Dispatchers.Default).launch(start = CoroutineStart.UNDISPATCHED) {
            // With UNDISPATCHED, cancelAll runs on this thread before the initialize call below.
            // The coroutine moves to Dispatchers.Default only at its first suspension.
            CancelJobsCoroutine(context)(this)
        }
        WorkManagerImpl.initialize(context, buildWorkerFactory())
        return WorkManagerImpl.getInstance(context)
    }

    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()

    /**
     * This caps the number of WorkManager jobs scheduled with the system at one time at 50.
     */
    fun buildWorkerFactory() = Configuration.Builder()
        .setWorkerFactory(workerFactory)
        .setMaxSchedulerLimit(50)
        .build()
}
