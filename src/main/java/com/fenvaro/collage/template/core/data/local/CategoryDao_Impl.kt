package com.fenvaro.collage.template.core.data.local

import androidx.room.RoomDatabase
import dao.CategoryDao
import kotlin.reflect.KClass

/**
 * Room's implementation of CategoryDao for CollageTemplateDatabase. The DAO declares no query, so it
 * only keeps the database it was made for.
 */
internal class CategoryDao_Impl(
  __db: RoomDatabase,
) : CategoryDao {
  private val __db: RoomDatabase = __db

  internal companion object {
    /**
     * No column of this DAO needs a type converter.
     */
    fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
