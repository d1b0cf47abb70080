/*
 * Room database holding the LiveSticker table at schema version 1, with schema export off.
 */
package com.fenvaro.editor.simple.data

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import livesticker.LiveStickerDao

@Database(
    entities = [LiveSticker::class],
    version = 1,
    exportSchema = false
)
abstract class AppDatabase : RoomDatabase() {

    abstract fun liveStickerDao(): LiveStickerDao

    companion object {
        @Volatile
        private var instance: AppDatabase? = null

        /**
         * The volatile field lets callers skip the lock once the database is built. The second
         * null check inside the lock stops two threads from each building a database.
         */
        fun getInstance(context: Context): AppDatabase {
            return instance ?: synchronized(this) {
                instance ?: buildDatabase(context).also { instance = it }
            }
        }

        /**
         * The callback overrides nothing, so it changes no create or open behaviour. The context
         * is passed as given.
         */
        private fun buildDatabase(context: Context): AppDatabase {
            return Room.databaseBuilder(
                context,
                AppDatabase::class.java,
                IDataConfig.DATABASE_NAME
            ).addCallback(object : RoomDatabase.Callback() {})
                .build()
        }
    }

}
