package com.fenvaro.collage.template

import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import android.content.Context
import androidx.startup.Initializer

/**
 * Startup initializer that enqueues a fresh one-time template sync each time create runs, with no
 * unique work name.
 */
internal class CollageTemplateSyncInitializer : Initializer<Unit> {
    override fun create(context: Context) {
        // The request stays pending until some network connection is available.
        val work = OneTimeWorkRequestBuilder<CollageTemplateSyncWorker>()
            .setConstraints(
                Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()
            )
            .build()
        WorkManager.getInstance(context).enqueue(work)
    }

    /**
     * No other initializers need to run first.
     */
    override fun dependencies(): List<Class<out Initializer<*>>?> = emptyList()
}
