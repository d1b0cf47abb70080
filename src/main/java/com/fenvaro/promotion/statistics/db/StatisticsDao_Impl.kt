/*
 * Runs the StatisticsDao queries against the database it is given. Each write opens a transaction
 * and passes the entity to an adapter, which binds its fields to a reusable statement; the
 * transaction commits only if the adapter returns. The user read walks a cursor into User objects.
 * The adapters are created once, along with the DAO. eventInsertAdapter is public so that events
 * can be inserted outside the DAO's own methods, and getAllUsers and queryUsers share one query.
 */
package com.fenvaro.promotion.statistics.db

import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import com.fenvaro.promotion.statistics.po.Event
import com.fenvaro.promotion.statistics.po.User
import kotlin.reflect.KClass

/**
 * Room's implementation of StatisticsDao for StatisticsDatabase.
 */
class StatisticsDao_Impl(
    @JvmField val database: RoomDatabase,
) : StatisticsDao {
    @JvmField
    val eventInsertAdapter = EventInsertAdapter(database)

    /** bind is public: StatisticsRepository's logEvent (TaskRunnable) binds and inserts by hand. */
    class EventInsertAdapter(database: RoomDatabase) : EntityInsertionAdapter<Event>(database) {
        // nullif(?, 0) turns an eventId of 0 into NULL, so SQLite picks the id. An Event with
        // eventId 0 gets the next id, while one with 7 keeps 7. OR ABORT makes a duplicate id fail
        // the insert.
        override fun createQuery(): String =
            "INSERT OR ABORT INTO `event` (`event_id`,`event_name`,`user_id`) VALUES (nullif(?, 0),?,?)"

        // Binds by position in the column order of createQuery: 1 is event_id, 2 is event_name and
        // 3 is user_id. Changing the query's columns needs the same change here.
        public override fun bind(statement: SupportSQLiteStatement, entity: Event) {
            statement.bindLong(1, entity.eventId)
            statement.bindString(2, entity.eventName)
            statement.bindString(3, entity.userId)
        }
    }

    /**
     * OR IGNORE skips a user whose id already exists, so inserting the same user twice leaves the
     * first row and its upload_time unchanged.
     */
    private val userInsertAdapter = object : EntityInsertionAdapter<User>(database) {
        override fun createQuery(): String =
            "INSERT OR IGNORE INTO `user` (`id`,`upload_time`,`app_name`,`app_ver`) VALUES (?,?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: User) {
            statement.bindString(1, entity.id)
            statement.bindLong(2, entity.uploadTime)
            statement.bindString(3, entity.appName)
            statement.bindString(4, entity.appVer)
        }
    }

    /**
     * Deletes by event_id alone. handleMultiple runs this statement once for each event in the
     * list.
     */
    private val eventDeletionAdapter = object : EntityDeletionOrUpdateAdapter<Event>(database) {
        override fun createQuery(): String = "DELETE FROM `event` WHERE `event_id` = ?"

        override fun bind(statement: SupportSQLiteStatement, entity: Event) {
            statement.bindLong(1, entity.eventId)
        }
    }

    override fun getAllUsers(): List<User> = queryAllUsers()

    override fun queryUsers(): List<User> = queryAllUsers()

    /**
     * Column indices are looked up by name, so the column order in the table doesn't matter, and a
     * missing column throws before any row is read.
     */
    private fun queryAllUsers(): List<User> {
        val statement = RoomSQLiteQuery.acquire("SELECT * FROM user", 0)
        database.assertNotSuspendingTransaction()
        val cursor = query(database, statement, false)
        try {
            val idIndex = getColumnIndexOrThrow(cursor, "id")
            val uploadTimeIndex = getColumnIndexOrThrow(cursor, "upload_time")
            val appNameIndex = getColumnIndexOrThrow(cursor, "app_name")
            val appVerIndex = getColumnIndexOrThrow(cursor, "app_ver")
            // Sized from the row count so the list doesn't grow while it fills. An empty table
            // gives an empty list, not null.
            val users = ArrayList<User>(cursor.count)
            while (cursor.moveToNext()) {
                // id and upload_time go through the constructor; app_name and app_ver are set
                // afterwards.
                val user = User(cursor.getString(idIndex), cursor.getLong(uploadTimeIndex))
                user.appName = cursor.getString(appNameIndex)
                user.appVer = cursor.getString(appVerIndex)
                users.add(user)
            }
            return users
        } finally {
            // Closing the cursor and releasing the pooled query in finally happens even when
            // reading a row throws.
            cursor.close()
            statement.release()
        }
    }

    override fun insertUser(user: User) {
        database.assertNotSuspendingTransaction()
        // Without setTransactionSuccessful, which is reached only if insert returns,
        // endTransaction rolls the insert back.
        database.beginTransaction()
        try {
            userInsertAdapter.insert(user)
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    override fun deleteEvents(events: List<Event>) {
        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        try {
            // All deletions share one transaction, so a failure partway leaves every event of the
            // list in place.
            eventDeletionAdapter.handleMultiple(events)
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    companion object {
        fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
