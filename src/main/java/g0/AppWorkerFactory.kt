package g0

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import com.fenvaro.ai.images.tasks.AiImageWorkerFactory
import javax.inject.Provider

/**
 * The app's worker factory (MyWorkManagerInitializer): a worker whose class name the map holds is
 * made by its provider's factory, the AI images' workers by AiImageWorkerFactory; any other worker is
 * left to WorkManager's default (null).
 */
class AppWorkerFactory(val factories: Map<String, Provider<(Context, WorkerParameters) -> ListenableWorker>>) : WorkerFactory() {
    override fun createWorker(appContext: Context, workerClassName: String, workerParameters: WorkerParameters): ListenableWorker? =
        factories[workerClassName]?.get()?.invoke(appContext, workerParameters)
            ?: AiImageWorkerFactory().createWorker(appContext, workerClassName, workerParameters)
}
