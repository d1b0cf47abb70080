package dao

import androidx.room.RoomDatabase
import kotlin.reflect.KClass

/**
 * Room's implementation of SupersededTaskDao for AiImageDatabase. The DAO declares no query, so it only keeps
 * the database it was made for.
 */
class SupersededTaskDao_Impl(
  __db: RoomDatabase,
) : SupersededTaskDao {
  private val __db: RoomDatabase = __db

  companion object {
    /**
     * No column of this DAO needs a type converter.
     */
    fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
