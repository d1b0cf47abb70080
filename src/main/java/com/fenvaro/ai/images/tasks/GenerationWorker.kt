/*
 * Runs one image-generation job through WorkManager: the companion packs GenerationParams into
 * input Data and enqueues it as unique work, and doWork reads the mode back and calls the
 * repository's generate, resume or resubmit. While that call runs, two child coroutines collect
 * the repository's progress and state flows and post notifications. Both collectors are cancelled
 * and their notifications removed once the call returns or throws. The worker ends early with
 * success when the repository state is already Completed, Failed, Cancelled or Idle, and with
 * failure when required input is missing.
 */
package com.fenvaro.ai.images.tasks

import android.app.NotificationManager
import android.content.Context
import android.content.pm.ServiceInfo
import android.os.Build
import android.util.Log
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.ForegroundInfo
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.fenvaro.ai.images.data.model.GenerationParams
import com.fenvaro.ai.images.data.model.Provider
import generation.GenerationRepository
import generation.GenerationState
import notification.NotificationHelper
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The repository and notification helper come in through the constructor, so this worker can only
 * be built by a WorkerFactory that supplies them; the default factory looks for a constructor
 * taking only context and parameters.
 */
class GenerationWorker(
    appContext: Context,
    params: WorkerParameters,
    private val repository: GenerationRepository,
    private val notificationHelper: NotificationHelper
) : CoroutineWorker(appContext, params) {

    private val notificationManager =
        applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    override suspend fun doWork(): Result {
        val mode = inputData.getString(KEY_MODE) ?: return Result.failure()
        // A generate run that is a retry (runAttemptCount above zero) returns success without
        // calling generate again, so a rescheduled attempt does not submit the same params a
        // second time; resume and resubmit are not limited this way.
        if (mode == "generate" && runAttemptCount > 0) {
            return Result.success()
        }

        // The state is read once before any input is parsed; a terminal or Idle state ends the run
        // as success without posting any notification.
        val currentState = repository.state().value
        if (currentState is GenerationState.Completed ||
            currentState is GenerationState.Failed ||
            currentState is GenerationState.Cancelled ||
            currentState is GenerationState.Idle
        ) {
            return Result.success()
        }
        // Each mode needs its own input: generate needs parsed params, and resume or resubmit need
        // a non-empty task id; a missing one fails the run. Any other mode gets neither value and
        // later falls to the else branch, ending in success.
        val generationParams = if (mode == "generate") {
            readGenerationParams() ?: return Result.failure()
        } else null
        val pendingTaskId = if (mode == "resume" || mode == "resubmit") {
            inputData.getString(KEY_TASK_ID)?.takeIf { it.isNotEmpty() } ?: return Result.failure()
        } else null

        notificationHelper.createChannel()
        val foregroundNotification = notificationHelper.createForegroundNotification()
        // If promoting the work to foreground throws, the error is only logged and generation
        // continues as ordinary background work.
        try {
            setForeground(
                ForegroundInfo(
                    10001,
                    foregroundNotification,
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
                    } else {
                        0
                    }
                )
            )
        } catch (e: Exception) {
            Log.w(TAG, "setForeground failed, continue without foreground: ${e.message}")
        }

        // Last posted progress values, starting at -1 so the first real progress is posted; they
        // let the collector skip emissions that would redraw an identical notification.
        var lastProgressPercent = -1
        var lastProgressTextRes = -1

        return try {
            coroutineScope {
                val progressJob = launch {
                    // Progress notifications reuse id 10001, the id of the foreground
                    // notification, so each update replaces it in place. Example: 40 with text A
                    // posts, a second 40 with A is skipped, and 41 with A posts again.
                    repository.progress().collect { progress ->
                        if (progress != null) {
                            if (progress.progress != lastProgressPercent ||
                                progress.textRes != lastProgressTextRes
                            ) {
                                lastProgressPercent = progress.progress
                                lastProgressTextRes = progress.textRes
                                notificationManager.notify(
                                    10001,
                                    notificationHelper.buildProgressNotification(progress)
                                )
                            }
                        }
                    }
                }
                // When collection starts, the flow first delivers the state that is already
                // current; if that is Progress or Waiting it is skipped, so only later generating
                // states post a notification.
                var isFirstStateCollect = true
                val stateJob = launch {
                    repository.state().collect { state ->
                        // The state already current when collection starts is not re-notified
                        if (isFirstStateCollect) {
                            isFirstStateCollect = false
                            val isCurrentGenerating =
                                state is GenerationState.Progress || state is GenerationState.Waiting
                            if (isCurrentGenerating) return@collect
                        }
                        // Progress passes its elapsed time and Waiting its remaining time; other
                        // states get 0 but return at the next check before the value is used.
                        val elapsed = when (state) {
                            is GenerationState.Progress -> state.elapsed()
                            is GenerationState.Waiting -> state.remaining()
                            else -> 0L
                        }
                        val isGenerating =
                            state is GenerationState.Progress || state is GenerationState.Waiting
                        // Any state other than Progress or Waiting, first or not, posts nothing.
                        if (!isGenerating) return@collect
                        val notification = notificationHelper.buildStateNotification(state, elapsed)
                        // buildStateNotification may return null, and then nothing is posted under
                        // id 10002.
                        if (notification != null) {
                            notificationManager.notify(
                                10002,
                                notification
                            )
                        }
                    }
                }

                // The collectors are launched before this call so they see every update it causes;
                // the !! holds because the matching mode already set these values.
                try {
                    when (mode) {
                        "generate" -> repository.generate(generationParams!!)
                        "resume" -> repository.resume(pendingTaskId!!)
                        "resubmit" -> repository.resubmit(pendingTaskId!!)
                        else -> Unit
                    }
                } finally {
                    // coroutineScope waits for its children, so these cancels let it return once
                    // the repository call ends; the finally block also clears both notifications
                    // when the call throws.
                    progressJob.cancel()
                    stateJob.cancel()
                    // Both the progress and the state notification are removed.
                    notificationManager.cancel(10001)
                    notificationManager.cancel(10002)
                }
            }
            Result.success()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.e(TAG, "doWork error", e)
            Result.failure()
        }
    }

    /**
     * Rebuilds GenerationParams from input data: a missing prompt or provider makes it return
     * null, while the other fields fall back to -1, empty text, an empty list, false or 0.
     */
    fun readGenerationParams(): GenerationParams? {
        val imageId = inputData.getLong(KEY_IMAGE_ID, -1)
        val prompt = inputData.getString(KEY_PROMPT) ?: return null
        val material = inputData.getString(KEY_MATERIAL) ?: ""
        val originalImages = inputData.getStringArray(KEY_ORIGINAL_IMAGES)?.toList() ?: emptyList()
        val isVip = inputData.getBoolean(KEY_IS_VIP, false)
        val consumePoints = inputData.getInt(KEY_CONSUME_POINTS, 0)
        val model = inputData.getString(KEY_MODEL) ?: ""
        val providerValue = inputData.getString(KEY_PROVIDER) ?: return null
        val provider = Provider.fromValue(providerValue)
        return GenerationParams(
            imageId = imageId,
            prompt = prompt,
            material = material,
            originalImages = originalImages,
            isVip = isVip,
            consumePoints = consumePoints,
            model = model,
            provider = provider
        )
    }

    companion object {
        private const val TAG = "GenerationWorker"
        /**
         * WORK_NAME keys the unique work and TAG_GENERATION is attached to each request; both hold
         * the same string.
         */
        private const val WORK_NAME = "ai_image_generation"
        private const val TAG_GENERATION = "ai_image_generation"

        private const val KEY_MODE = "key_mode"
        private const val KEY_TASK_ID = "key_task_id"
        private const val KEY_IMAGE_ID = "key_image_id"
        private const val KEY_PROMPT = "key_prompt"
        private const val KEY_MATERIAL = "key_material"
        private const val KEY_ORIGINAL_IMAGES = "key_original_images"
        private const val KEY_IS_VIP = "key_is_vip"
        private const val KEY_CONSUME_POINTS = "key_consume_points"
        private const val KEY_MODEL = "key_model"
        private const val KEY_PROVIDER = "key_provider"

        /**
         * Always writes mode generate, so input built here runs the generate path; the keys match
         * the ones readGenerationParams reads.
         */
        fun buildInputData(params: GenerationParams): Data {
            return Data.Builder()
                .putString(KEY_MODE, "generate")
                .putLong(KEY_IMAGE_ID, params.imageId)
                .putString(KEY_PROMPT, params.prompt)
                .putString(KEY_MATERIAL, params.material)
                .putStringArray(KEY_ORIGINAL_IMAGES, params.originalImages.toTypedArray())
                .putBoolean(KEY_IS_VIP, params.isVip)
                .putInt(KEY_CONSUME_POINTS, params.consumePoints)
                .putString(KEY_MODEL, params.model)
                .putString(KEY_PROVIDER, params.provider.value)
                .build()
        }

        fun enqueueGenerationWorker(
            context: Context,
            inputData: Data
        ) {
            // Empty constraints: the request does not wait for network, charging or similar
            // conditions.
            val constraints = Constraints.Builder().build()

            val request = OneTimeWorkRequestBuilder<GenerationWorker>()
                .addTag(TAG_GENERATION)
                .setInputData(inputData)
                .setConstraints(constraints)
                .build()

            // With KEEP, a request enqueued while unique work of this name is still enqueued or
            // running is dropped, so at most one generation is pending or running at a time.
            WorkManager.getInstance(context.applicationContext).beginUniqueWork(
                WORK_NAME,
                ExistingWorkPolicy.KEEP,
                request
            ).enqueue()
        }

        /**
         * Blocks on the work info future, so it runs on the IO dispatcher; if the lookup throws,
         * the list is empty and the result is false.
         */
        suspend fun isWorkActive(context: Context): Boolean = withContext(Dispatchers.IO) {
            runCatching {
                WorkManager.getInstance(context).getWorkInfosForUniqueWork(WORK_NAME).get()
            }.getOrDefault(emptyList()).any { workInfo ->
                workInfo.state == WorkInfo.State.ENQUEUED || workInfo.state == WorkInfo.State.RUNNING
            }
        }

        /**
         * Packs the params and enqueues them in one step.
         */
        fun start(context: Context, params: GenerationParams) {
            enqueueGenerationWorker(context, buildInputData(params))
        }
    }
}
