package com.fenvaro.collage.template.core.data.local

import androidx.room.RoomDatabase
import dao.CategoryDao
import kotlin.reflect.KClass

/**
 * Room's implementation of CategoryDao for CollageTemplateDatabase: its `category` table has the AI images'
 * columns, so the queries are dao.CategoryDao_Impl's.
 */
internal class CategoryDao_Impl(
  __db: RoomDatabase,
) : CategoryDao by dao.CategoryDao_Impl(__db) {
  private val __db: RoomDatabase = __db

  internal companion object {
    /**
     * No column of this DAO needs a type converter.
     */
    fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
