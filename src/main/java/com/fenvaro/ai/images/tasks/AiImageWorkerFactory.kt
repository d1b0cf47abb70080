package com.fenvaro.ai.images.tasks

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import com.fenvaro.ai.images.core.proxy.ProxyUtils
import com.fenvaro.ai.images.data.local.AiImageDatabase
import generation.GenerationRepository
import notification.NotificationHelper
import repository.TaskRepository

/**
 * Makes the AI images' workers with what their constructors take; null for any other worker, so
 * that the app's factory (WorkManager's initializer) can hand on to it.
 */
class AiImageWorkerFactory : WorkerFactory() {
    override fun createWorker(appContext: Context, workerClassName: String, workerParameters: WorkerParameters): ListenableWorker? =
        when (workerClassName) {
            GenerationWorker::class.java.name ->
                GenerationWorker(appContext, workerParameters, GenerationRepository.getInstance(), NotificationHelper(appContext))
            TaskResumeWorker::class.java.name -> {
                val taskDao = AiImageDatabase.getInstance(appContext).getTaskDao()
                TaskResumeWorker(appContext, workerParameters, taskDao, TaskRepository(taskDao),
                    ProxyUtils.getAnnotationAiImageProxy().aiImageCallback, NotificationHelper(appContext))
            }
            else -> null
        }
}
