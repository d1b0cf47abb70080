/*
 * WorkManager job that asks the repository to sync configuration and turns the boolean outcome
 * into success, retry or failure depending on the attempt count.
 */
package com.fenvaro.editor.simple.data.livesticker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import storage.LiveStickerRepository

class LiveStickerConfigSyncWorker(
    context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {
    private val repository = LiveStickerRepository(context)

    override suspend fun doWork(): Result {
        // runAttemptCount starts at 0, so the flag is true on the first two attempts and false
        // from the third, which is also the run that ends in failure.
        val success = repository.syncConfig(runAttemptCount < 2)

        return if (success) {
            Result.success()
        } else {
            when {
                runAttemptCount < 2 -> Result.retry()
                else -> Result.failure()
            }
        }
    }
}
