/*
 * Declares the Room database of the AI images feature, with one DAO getter per kind, and keeps one
 * instance per process. getInstance uses double-checked locking: the volatile field is read
 * without the lock, and only when it is null does it lock the companion and check again, so
 * concurrent first calls build a single database.
 */
package com.fenvaro.ai.images.data.local

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import dao.CategoryCrossRefDao
import dao.CategoryDao
import dao.CategoryNewTagDao
import dao.ImageDao
import dao.ImageMaterialCrossRefDao
import dao.ImagePresetDao
import dao.ImageSlotDao
import dao.MaterialDao
import dao.NewTagDao
import dao.SupersededTaskDao
import dao.TaskDao

/**
 * The AI images' database (schema version 8): AiImageDatabase_Impl creates its tables and hands out
 * one DAO of each kind. The app keeps one instance (getInstance).
 */
abstract class AiImageDatabase : RoomDatabase() {
    abstract fun getImageDao(): ImageDao

    abstract fun getImagePresetDao(): ImagePresetDao

    abstract fun getImageSlotDao(): ImageSlotDao

    abstract fun getCategoryDao(): CategoryDao

    abstract fun getCategoryCrossRefDao(): CategoryCrossRefDao

    abstract fun getMaterialDao(): MaterialDao

    abstract fun getImageMaterialCrossRefDao(): ImageMaterialCrossRefDao

    abstract fun getTaskDao(): TaskDao

    abstract fun getNewTagDao(): NewTagDao

    abstract fun getSupersededTaskDao(): SupersededTaskDao

    abstract fun getCategoryNewTagDao(): CategoryNewTagDao

    companion object {
        @Volatile
        private var instance: AiImageDatabase? = null

        fun getInstance(context: Context): AiImageDatabase =
            instance ?: synchronized(this) {
                // The application context keeps the singleton from holding an activity; the
                // database file is ai_images.db.
                instance ?: Room.databaseBuilder(context.applicationContext, AiImageDatabase::class.java, "ai_images.db")
                    .build().also { instance = it }
            }
    }
}
