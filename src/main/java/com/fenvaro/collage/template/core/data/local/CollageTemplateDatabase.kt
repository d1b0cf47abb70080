/*
 * Declares the Room schema at version 1, with category, template and cross-reference entities, and
 * exposes their two DAOs. buildDatabase opens a named database through Room's builder and adds no
 * migrations or callbacks.
 */
package com.fenvaro.collage.template.core.data.local

import android.app.Application
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import dao.CategoryDao
import dao.TemplateDao

@Database(
    entities = [
        CollageTemplateCategoryEntity::class,
        CollageTemplateEntity::class,
        CollageTemplateCategoryCrossRefEntity::class,
    ],
    version = 1
)
internal abstract class CollageTemplateDatabase : RoomDatabase() {
    abstract fun templateDao(): TemplateDao

    abstract fun categoryDao(): CategoryDao

    companion object {
        internal fun buildDatabase(
            application: Application,
            dbName: String,
        ) = Room.databaseBuilder(application, CollageTemplateDatabase::class.java, dbName).build()
    }
}
