/*
 * Registers with androidx.startup so that, at app start, one CollageCutoutSyncWorker job is queued
 * with WorkManager and runs only once the device has a network connection. Startup runs
 * MyWorkManagerInitializer first, since create calls WorkManager.getInstance.
 */
package com.fenvaro.cutout

import android.content.Context
import androidx.startup.Initializer
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.fenvaro.camera.beauty.fu.data.base.MyWorkManagerInitializer

class CollageCutoutSyncInitializer : Initializer<Unit> {

    override fun create(context: Context) {
        enqueueSyncWork(context)
    }

    // WorkManager is built by MyWorkManagerInitializer (the app turns off the default one).
    override fun dependencies(): List<Class<out Initializer<*>>> = listOf(MyWorkManagerInitializer::class.java)

    fun enqueueSyncWork(context: Context) {
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()
        val request = OneTimeWorkRequest.Builder(CollageCutoutSyncWorker::class.java)
            .setConstraints(constraints)
            .build()
        // This is a plain enqueue with no unique name, so each call adds another request.
        WorkManager.getInstance(context).enqueue(request)
    }
}
