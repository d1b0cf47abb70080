package dao

import androidx.room.RoomDatabase
import kotlin.reflect.KClass

/**
 * Room's implementation of NewTagDao for AiImageDatabase. The DAO declares no query, so it only keeps
 * the database it was made for.
 */
class NewTagDao_Impl(
  __db: RoomDatabase,
) : NewTagDao {
  private val __db: RoomDatabase = __db

  companion object {
    /**
     * No column of this DAO needs a type converter.
     */
    fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
