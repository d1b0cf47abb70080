package com.fenvaro.promotion.statistics.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.fenvaro.promotion.statistics.po.Event
import com.fenvaro.promotion.statistics.po.User

/**
 * The statistics database's users and queued events. Events are inserted through the DAO's insert
 * adapter (StatisticsRepository's logEvent) and read in batches by StatisticsEventWorker.
 */
@Dao
interface StatisticsDao {
    @Query("SELECT * FROM user")
    fun getAllUsers(): List<User>

    @Query("SELECT * FROM user")
    fun queryUsers(): List<User>

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertUser(user: User)

    @Delete
    fun deleteEvents(events: List<Event>)
}
