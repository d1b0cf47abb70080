/*
 * Watches the new-tag table as a flow of category ids and removes a single category's mark in a
 * write transaction. A removed mark shows up as a fresh emission without that id.
 */
package dao

import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.performSuspending
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

/**
 * Room's implementation of CategoryNewTagDao for AiImageDatabase.
 */
class CategoryNewTagDao_Impl(
  __db: RoomDatabase,
) : CategoryNewTagDao {
  private val __db: RoomDatabase = __db

  public override fun observeCategoryIds(): Flow<List<Long>> {
    val _sql: String = "SELECT category_id FROM category_new_tag"
    return createFlow(__db, false, arrayOf("category_new_tag")) { _connection ->
      val _stmt = _connection.prepare(_sql)
      try {
        val _result: MutableList<Long> = mutableListOf()
        while (_stmt.step()) {
          // Column 0 is read by position because the query selects category_id alone.
          _result.add(_stmt.getLong(0))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun delete(categoryId: Long) {
    val _sql: String = "DELETE FROM category_new_tag WHERE category_id = ?"
    // Not read-only and inside a transaction; deleting an id that has no mark changes nothing.
    performSuspending(__db, false, true) { _connection ->
      val _stmt = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, categoryId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  companion object {
    /**
     * No column of this DAO needs a type converter.
     */
    fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
