package repository

import com.fenvaro.ai.images.data.local.entity.AiImageTaskEntity
import com.fenvaro.media.ai.remote.distributor.QueryStatus
import dao.TaskDao

/**
 * Syncs the generation tasks left unfinished: each is looked up on the server by its request id;
 * each ends locally, and one the server lost or failed reports its points unconsumed.
 */
object TaskSyncer {
    suspend fun syncTasks(
        taskDao: TaskDao,
        loadPage: suspend (String) -> QueryStatus,
        updateRecord: suspend (String) -> Unit,
        onFailure2Consume: () -> Unit,
        resolveTaskId: suspend (AiImageTaskEntity) -> String?,
    ) {
        for (entity in taskDao.loadPendingTasks(0L)) {
            val serverTaskId = resolveTaskId(entity)
            if (serverTaskId == null || loadPage(serverTaskId) !is QueryStatus.Completed) onFailure2Consume()
            updateRecord(entity.taskId)
        }
    }
}
