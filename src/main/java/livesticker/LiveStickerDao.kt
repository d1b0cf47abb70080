/*
 * Room generates this DAO's code; it reads live_sticker rows, sets one task's downloadState, and
 * writes whole tasks.
 */
package livesticker

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import model.LiveStickerTask

/** AppDatabase's live sticker table. */
@Dao
interface LiveStickerDao {
    @Query("SELECT * FROM live_sticker")
    fun getAll(): List<LiveStickerTask>

    /**
     * Null when no row has that id.
     */
    @Query("SELECT * FROM live_sticker WHERE id = :id")
    fun get(id: Long): LiveStickerTask?

    @Query("UPDATE live_sticker SET downloadState = :state WHERE id = :id")
    fun updateDownloadState(id: Long, state: Int)

    /**
     * Room matches the row by primary key, so a task not yet stored changes nothing.
     */
    @Update
    fun update(task: LiveStickerTask)

    /**
     * A task whose key already exists replaces the stored row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(tasks: List<LiveStickerTask>)
}
