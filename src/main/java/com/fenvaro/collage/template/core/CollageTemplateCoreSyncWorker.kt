/*
 * Runs a template sync as a coroutine WorkManager job. doWork asks the subclass for a
 * TemplateSource, waits for its sync and reports success. An exception thrown by sync is not
 * caught here, so it escapes doWork.
 */
package com.fenvaro.collage.template.core

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import source.TemplateSource

abstract class CollageTemplateCoreSyncWorker(context: Context, parameters: WorkerParameters) :
    CoroutineWorker(context, parameters) {
    override suspend fun doWork() = runSync(createTemplateSource())

    abstract fun createTemplateSource(): TemplateSource

    private suspend fun runSync(source: TemplateSource): Result {
        source.sync()
        return Result.success()
    }
}
