/*
 * Process-wide singleton that records tracking events off the caller's thread and schedules their
 * upload. Each logEvent call runs on a three-thread pool: it makes sure one User row exists, runs
 * the TaskRunnable, then enqueues a unique StatisticsEventWorker job gated on network. Because the
 * job is unique, a burst of events leaves only one pending upload.
 */
package com.fenvaro.promotion.statistics.repository

import android.content.Context

import androidx.media3.exoplayer.TaskRunnable
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.fenvaro.promotion.statistics.db.StatisticsDatabase
import com.fenvaro.promotion.statistics.po.User
import com.fenvaro.promotion.statistics.worker.StatisticsEventWorker

import java.util.concurrent.ExecutorService
import java.util.UUID
import java.util.concurrent.Executors

class StatisticsRepository private constructor(
    private val context: Context,
) {
    /**
     * Wrapped in Lazy, so the database opens on first use inside a pool thread; callers read it
     * through value.
     */
    val database = lazy { StatisticsDatabase.getInstance(context) }
    private val executor: ExecutorService = Executors.newFixedThreadPool(3)

    /**
     * Queues the event (TaskRunnable kind 16 stores it for this install's user, made on the first
     * event) and has StatisticsEventWorker send the queue, named by the app's package, once online.
     */
    fun logEvent(name: String) = executor.execute {
        val dao = database.value.statisticsDao()
        // The check and the insert are locked together so that two first events on different pool
        // threads cannot each create a user.
        synchronized(this) {
            if (dao.getAllUsers().isEmpty()) {
                dao.insertUser(User(UUID.randomUUID().toString()).apply {
                    appName = context.packageName
                    // A null versionName is stored as an empty string.
                    appVer = context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty()
                })
            }
        }
        TaskRunnable(16, this, name).run()
        val send = OneTimeWorkRequestBuilder<StatisticsEventWorker>()
            .setInputData(workDataOf("app_name" to context.packageName))
            .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
            .build()
        // REPLACE drops any queued or running send under the same name, so only the latest request
        // remains; the worker reads whatever events are stored when it runs.
        WorkManager.getInstance(context).enqueueUniqueWork(StatisticsEventWorker::class.java.name, ExistingWorkPolicy.REPLACE, send)
    }

    companion object {
        @Volatile
        private var instance: StatisticsRepository? = null

        fun getInstance(context: Context): StatisticsRepository {
            val tempInstance = instance
            if (tempInstance != null) {
                return tempInstance
            }
            synchronized(this) {
                val instance2 = instance
                if (instance2 != null) {
                    return instance2
                }
                // Holds the application context so the singleton does not keep an Activity alive.
                val i = StatisticsRepository(context.applicationContext)
                instance = i
                return i
            }
        }
    }

}
