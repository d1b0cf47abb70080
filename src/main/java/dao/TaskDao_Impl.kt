/*
 * Reads unfinished image tasks from the Room database and stamps their completion time. Each
 * method runs its SQL inside performSuspending with a prepared statement that is closed in a
 * finally block, even when stepping or reading throws. loadPendingTasks returns rows whose
 * complete_time is still 0, created at or after the given time, oldest first. markCompleted writes
 * a complete_time by task_id. Any nonzero time it writes takes that row out of later
 * loadPendingTasks results.
 */
package dao

import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import com.fenvaro.ai.images.data.local.entity.AiImageTaskEntity
import kotlin.reflect.KClass

/**
 * Room's implementation of TaskDao for AiImageDatabase.
 */
class TaskDao_Impl(
  __db: RoomDatabase,
) : TaskDao {
  private val __db: RoomDatabase = __db

  public override suspend fun loadPendingTasks(since: Long): List<AiImageTaskEntity> {
    val _sql: String = "SELECT * FROM task WHERE complete_time = 0 AND create_time >= ? ORDER BY create_time"
    // The flags ask Room for a read-only connection, outside a transaction.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt = _connection.prepare(_sql)
      try {
        // Placeholders are numbered from 1, so this binds the single ? after create_time >=. A row
        // created exactly at since is included.
        _stmt.bindLong(1, since)
        val _result: MutableList<AiImageTaskEntity> = mutableListOf()
        while (_stmt.step()) {
          // These two indexes are kept because each nullable column is read twice: once for isNull
          // and once for the value. A NULL fail_code becomes null, not 0. The other columns are
          // read without a null check.
          val failCode = getColumnIndexOrThrow(_stmt, "fail_code")
          val failMsg = getColumnIndexOrThrow(_stmt, "fail_msg")
          _result.add(AiImageTaskEntity(
            id = _stmt.getLong(getColumnIndexOrThrow(_stmt, "_id")),
            taskId = _stmt.getText(getColumnIndexOrThrow(_stmt, "task_id")),
            imageId = _stmt.getLong(getColumnIndexOrThrow(_stmt, "image_id")),
            state = _stmt.getText(getColumnIndexOrThrow(_stmt, "state")),
            prompt = _stmt.getText(getColumnIndexOrThrow(_stmt, "prompt")),
            aspectRatio = _stmt.getText(getColumnIndexOrThrow(_stmt, "aspect_ratio")),
            originalImages = _stmt.getText(getColumnIndexOrThrow(_stmt, "original_images")),
            uploadedUrls = _stmt.getText(getColumnIndexOrThrow(_stmt, "uploaded_urls")),
            createTime = _stmt.getLong(getColumnIndexOrThrow(_stmt, "create_time")),
            completeTime = _stmt.getLong(getColumnIndexOrThrow(_stmt, "complete_time")),
            resultUrls = _stmt.getText(getColumnIndexOrThrow(_stmt, "result_urls")),
            failCode = if (_stmt.isNull(failCode)) null else _stmt.getLong(failCode).toInt(),
            failMsg = if (_stmt.isNull(failMsg)) null else _stmt.getText(failMsg),
            points = _stmt.getLong(getColumnIndexOrThrow(_stmt, "points")).toInt(),
            model = _stmt.getText(getColumnIndexOrThrow(_stmt, "model")),
            provider = _stmt.getText(getColumnIndexOrThrow(_stmt, "provider")),
          ))
        }
        // If no row matches, this is an empty list, not null.
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun markCompleted(time: Long, taskId: String) {
    val _sql: String = "UPDATE task SET complete_time = ? WHERE task_id = ?"
    // The flags ask for a writable connection, inside a transaction.
    performSuspending(__db, false, true) { _connection ->
      val _stmt = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, time)
        _stmt.bindText(2, taskId)
        // A single step runs the UPDATE. If no row has this task_id, nothing changes and no error
        // is raised. If several rows share it, all of them are updated.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  companion object {
    /**
     * No column of this DAO needs a type converter.
     */
    fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
