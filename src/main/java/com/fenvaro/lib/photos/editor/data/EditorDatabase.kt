package com.fenvaro.lib.photos.editor.data

import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import background.BackgroundDatabase

/**
 * The editor's database: the background groups and their backgrounds (EditorDatabase_Impl).
 */
abstract class EditorDatabase : RoomDatabase() {
    abstract fun backgroundDao(): BackgroundDatabase

    /** Room's tracker of changed tables starts on each open (the schema's onOpen), as Room's own open does. */
    fun initInvalidationTracker(db: SupportSQLiteDatabase) = internalInitInvalidationTracker(db)
}
