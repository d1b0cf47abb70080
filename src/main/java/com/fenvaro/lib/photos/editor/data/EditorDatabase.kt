package com.fenvaro.lib.photos.editor.data

import androidx.room.RoomDatabase
import background.BackgroundDatabase

/**
 * The editor's database: the background groups and their backgrounds (EditorDatabase_Impl).
 */
abstract class EditorDatabase : RoomDatabase() {
    abstract fun backgroundDao(): BackgroundDatabase
}
