package generation

import aiimages.R
import com.fenvaro.ai.images.data.model.GenerationParams
import com.fenvaro.media.ai.remote.distributor.Distributor
import com.fenvaro.media.ai.remote.distributor.PostStatus
import com.fenvaro.media.ai.remote.distributor.QueryStatus
import com.fenvaro.media.ai.remote.distributor.Task
import java.security.MessageDigest
import java.util.UUID
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import request.RequestIds

/**
 * The AI generation that GenerationWorker runs and the detail screen watches: it sends the task
 * through Distributor to the generation server, polls it to its end and keeps its state and
 * progress. One instance (getInstance), shared by the worker and the screen.
 */
class GenerationRepository private constructor(private val distributor: Distributor) {
    private val state = MutableStateFlow<GenerationState>(GenerationState.Idle)
    private val progress = MutableStateFlow<GenerationProgress?>(null)
    private val submitted = mutableMapOf<String, GenerationParams>()

    fun state(): StateFlow<GenerationState> = state

    fun progress(): StateFlow<GenerationProgress?> = progress

    /** Marks a generation as running; GenerationWorker only works while one runs. */
    fun start() {
        state.value = GenerationState.Progress(System.currentTimeMillis())
    }

    suspend fun generate(params: GenerationParams) {
        progress.value = GenerationProgress(10, R.string.ai_images_generating)
        val localId = UUID.randomUUID().toString()
        val time = System.currentTimeMillis()
        val requestId = RequestIds.buildRequestId(localId, params.imageId)
        val task = Task(
            USER_ID, requestId, params.provider.ordinal, params.model, 0, 0, params.prompt,
            params.originalImages, null,
            params.consumePoints, time, sign(requestId, time), USER_ID
        )
        when (val posted = distributor.postAsyncTask(task)) {
            is PostStatus.Error -> state.value = GenerationState.Failed(posted.message)
            is PostStatus.Success -> {
                submitted[posted.taskId] = params
                resume(posted.taskId)
            }
        }
    }

    /** Polls a task the server holds until it ends. */
    suspend fun resume(taskId: String) {
        progress.value = GenerationProgress(50, R.string.ai_images_generating)
        while (true) {
            val requestId = UUID.randomUUID().toString()
            val time = System.currentTimeMillis()
            when (val status = distributor.queryAsyncTask(requestId, USER_ID, taskId, USER_ID, sign(requestId, time), time)) {
                is QueryStatus.Completed -> {
                    progress.value = GenerationProgress(100, R.string.ai_images_generating)
                    state.value = GenerationState.Completed(status.imageUrls)
                    return
                }
                is QueryStatus.TaskFailed -> {
                    state.value = GenerationState.Failed(status.message)
                    return
                }
                is QueryStatus.Error -> {
                    state.value = GenerationState.Failed(status.message)
                    return
                }
                QueryStatus.Pending -> delay(POLL_INTERVAL_MS)
            }
        }
    }

    /** Sends a task that this run submitted again; one it does not know fails. */
    suspend fun resubmit(taskId: String) {
        val params = submitted[taskId]
        if (params == null) state.value = GenerationState.Failed("unknown task $taskId") else generate(params)
    }

    private fun sign(requestId: String, time: Long): String =
        MessageDigest.getInstance("SHA-256").digest("$USER_ID$requestId$time".toByteArray())
            .joinToString("") { "%02x".format(it) }

    companion object {
        /** The one local account. */
        private const val USER_ID = "local"
        private const val POLL_INTERVAL_MS = 1_000L

        @Volatile
        private var instance: GenerationRepository? = null

        fun getInstance(): GenerationRepository = instance ?: synchronized(this) {
            instance ?: GenerationRepository(Distributor.getInstance()).also { instance = it }
        }
    }
}
