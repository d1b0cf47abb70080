package com.fenvaro.camera.beauty.fu.data.base

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import javax.inject.Provider

/**
 * What MyWorkManagerInitializer asks the application's component for: the factory of each of the
 * app's workers that takes more than a context and its parameters.
 */
interface WorkerFactoryEntryPoint {
    val configFileAnalysisWork: Provider<(Context, WorkerParameters) -> ListenableWorker>
    val downloadWorker: Provider<(Context, WorkerParameters) -> ListenableWorker>
    val analysisWork: Provider<(Context, WorkerParameters) -> ListenableWorker>
    val stickerDownloadWorker: Provider<(Context, WorkerParameters) -> ListenableWorker>
}
