package com.fenvaro.collage.template.core.data.local

import androidx.room.RoomDatabase
import dao.TemplateDao
import kotlin.reflect.KClass

/**
 * Room's implementation of TemplateDao for CollageTemplateDatabase. The DAO declares no query, so it
 * only keeps the database it was made for.
 */
internal class TemplateDao_Impl(
  __db: RoomDatabase,
) : TemplateDao {
  private val __db: RoomDatabase = __db

  internal companion object {
    /**
     * No column of this DAO needs a type converter.
     */
    fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
