package com.fenvaro.promotion.statistics.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.fenvaro.promotion.statistics.po.Event
import com.fenvaro.promotion.statistics.po.User

/**
 * The usage statistics kept until they are sent: the user and the events. Room's generated
 * StatisticsDatabase_Impl creates its tables.
 */
@Database(entities = [User::class, Event::class], version = 1, exportSchema = false)
abstract class StatisticsDatabase : RoomDatabase() {
    abstract fun statisticsDao(): StatisticsDao

    companion object {
        @Volatile
        private var instance: StatisticsDatabase? = null

        fun getInstance(context: Context): StatisticsDatabase =
            instance ?: synchronized(this) {
                instance ?: Room.databaseBuilder(context.applicationContext, StatisticsDatabase::class.java, "statistics.db")
                    .build().also { instance = it }
            }
    }
}
