package com.fenvaro.collage.template

import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import com.fenvaro.camera.beauty.fu.data.base.MyWorkManagerInitializer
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
    // WorkManager is built by MyWorkManagerInitializer (the app turns off the default one).
    override fun dependencies(): List<Class<out Initializer<*>>?> = listOf(MyWorkManagerInitializer::class.java)
}
