package repository

import aiimages.R
import com.fenvaro.media.ai.remote.distributor.Distributor
import com.fenvaro.media.ai.remote.distributor.QueryStatus
import dao.TaskDao
import generation.GenerationProgress
import java.util.UUID
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The left-over generation tasks that TaskResumeWorker syncs: it polls a task the server holds to
 * its end through Distributor, ends the task's row, and keeps the sync's progress and status.
 */
class TaskRepository(private val taskDao: TaskDao, private val distributor: Distributor = Distributor.getInstance()) {
    private val progress = MutableStateFlow<GenerationProgress?>(null)
    private val status = MutableStateFlow<TaskStatus>(TaskStatus.Idle)

    fun progressFlow(): Flow<GenerationProgress?> = progress

    fun statusFlow(): Flow<TaskStatus> = status

    /** Polls the server's task [taskId] until it ends; query errors are retried up to MAX_ERRORS times. */
    suspend fun loadPage(taskId: String): QueryStatus {
        progress.value = GenerationProgress(50, R.string.ai_images_generating_history)
        var errors = 0
        while (true) {
            val time = System.currentTimeMillis()
            val result = distributor.queryAsyncTask(UUID.randomUUID().toString(), USER_ID, taskId, USER_ID, "$time", time)
            status.value = when {
                result == QueryStatus.Pending -> TaskStatus.Waiting(POLL_SECONDS)
                result is QueryStatus.Error && ++errors < MAX_ERRORS -> TaskStatus.Retrying(POLL_SECONDS)
                else -> {
                    status.value = if (result is QueryStatus.Completed) TaskStatus.Completed else TaskStatus.Failed
                    progress.value = GenerationProgress(100, R.string.ai_images_generating_history)
                    return result
                }
            }
            delay(POLL_SECONDS * 1000)
        }
    }

    /** Ends the local task [taskId]. */
    suspend fun updateRecord(taskId: String) = taskDao.markCompleted(System.currentTimeMillis(), taskId)

    private companion object {
        const val USER_ID = "local"
        const val POLL_SECONDS = 5L
        const val MAX_ERRORS = 3
    }
}
