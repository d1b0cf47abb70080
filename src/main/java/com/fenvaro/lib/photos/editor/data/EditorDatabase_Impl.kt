/*
 * Implements the Room database for the editor's two tables, BackgroundGroup and Background. It
 * builds the invalidation tracker and the open helper over those tables, and it lazily creates one
 * shared BackgroundDatabase accessor per database instance. No auto-migrations or auto-migration
 * specs are declared. clearAllTables empties both tables through the writable connection.
 */
package com.fenvaro.lib.photos.editor.data

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import background.BackgroundDatabase
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteOpenHelper
import sticker.StickerEmitContinuation
import java.util.Arrays
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.LinkedHashMap

class EditorDatabase_Impl : EditorDatabase() {

    /**
     * Volatile so that the unlocked null check in backgroundDao sees an instance another thread
     * has published.
     */
    @Volatile
    @JvmField
    var _backgroundDao: BackgroundDatabase? = null

    override fun createInvalidationTracker(): InvalidationTracker {
        val _shadowTablesMap = HashMap<String, String>(0)
        val _viewTables = HashMap<String, Set<String>>(0)
        // Both tables are watched with no shadow tables and no views, so observers of either table
        // name are told when it changes.
        return InvalidationTracker(this, _shadowTablesMap, _viewTables, "BackgroundGroup", "Background")
    }

    override fun clearAllTables() {
        val _db = openHelper.writableDatabase
        _db.execSQL("DELETE FROM `BackgroundGroup`")
        _db.execSQL("DELETE FROM `Background`")
    }

    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        val _openCallback = RoomOpenHelper(
            config, StickerEmitContinuation(this), "2a0107ba2550d34813d807f03453c455",
            "ae3b3609f5c0792c156328f6576a678f"
        )
        val _helperConfig = SupportSQLiteOpenHelper.Configuration(config.context, config.name, _openCallback, false, false)
        // The factory is taken from the configuration and asserted non-null; the helper it creates
        // opens the database with the callback above.
        return config.sqliteOpenHelperFactory!!.create(_helperConfig)
    }

    override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
        return Arrays.asList()
    }

    override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
        return HashSet()
    }

    override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
        val _typeConvertersMap = HashMap<Class<*>, List<Class<*>>>()
        // BackgroundDatabase is listed with an empty list, so no type converters are required for
        // it.
        _typeConvertersMap[BackgroundDatabase::class.java] = Collections.emptyList<Class<*>>()
        return _typeConvertersMap
    }

    /**
     * Double-checked locking. The second null check inside synchronized keeps two threads that
     * both saw null from building two accessors, and later calls skip the lock.
     */
    override fun backgroundDao(): BackgroundDatabase {
        if (_backgroundDao != null) {
            return _backgroundDao!!
        } else {
            synchronized(this) {
                if (_backgroundDao == null) {
                    _backgroundDao = BackgroundDatabase(this)
                }
                return _backgroundDao!!
            }
        }
    }
}
