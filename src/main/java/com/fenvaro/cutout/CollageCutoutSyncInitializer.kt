package com.fenvaro.cutout

import android.content.Context
import androidx.startup.Initializer
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

/**
 * Runs at app startup through androidx.startup and queues one template sync; it waits on no other
 * initializer.
 */
class CollageCutoutSyncInitializer : Initializer<Unit> {

    override fun create(context: Context) {
        enqueueSyncWork(context)
    }

    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()

    fun enqueueSyncWork(context: Context) {
        // WorkManager holds the sync until a network connection is available.
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()
        val request = OneTimeWorkRequest.Builder(CollageCutoutSyncWorker::class.java)
            .setConstraints(constraints)
            .build()
        WorkManager.getInstance(context).enqueue(request)
    }
}
