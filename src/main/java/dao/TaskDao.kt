package dao

import androidx.room.Dao
import androidx.room.Query
import com.fenvaro.ai.images.data.local.entity.AiImageTaskEntity

/**
 * The AI generation tasks of AiImageDatabase.
 */
@Dao
interface TaskDao {
    /**
     * Tasks not yet completed (complete_time still 0) made at or after [since], oldest first.
     */
    @Query("SELECT * FROM task WHERE complete_time = 0 AND create_time >= ? ORDER BY create_time")
    suspend fun loadPendingTasks(since: Long): List<AiImageTaskEntity>

    /** Ends the task with the given id at [time]. */
    @Query("UPDATE task SET complete_time = ? WHERE task_id = ?")
    suspend fun markCompleted(time: Long, taskId: String)
}
