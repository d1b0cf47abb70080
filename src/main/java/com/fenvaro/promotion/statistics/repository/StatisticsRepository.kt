package com.fenvaro.promotion.statistics.repository

import android.content.Context

import com.fenvaro.promotion.statistics.db.StatisticsDatabase

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class StatisticsRepository private constructor(
    private val context: Context,
) {
    val database = lazy { StatisticsDatabase.getInstance(context) }
    /**
     * These three threads belong to the single shared instance.
     */
    private val executor: ExecutorService = Executors.newFixedThreadPool(3)

    companion object {
        @Volatile
        private var instance: StatisticsRepository? = null

        // Double-checked locking on the volatile field builds one repository per process. Only the
        // application context is kept, so a passed Activity is not held by the singleton.
        fun getInstance(context: Context): StatisticsRepository {
            val tempInstance = instance
            if (tempInstance != null) {
                return tempInstance
            }
            synchronized(this) {
                val instance2 = instance
                if (instance2 != null) {
                    return instance2
                }
                val i = StatisticsRepository(context.applicationContext)
                instance = i
                return i
            }
        }
    }

}
