/*
 * Runs the category query as a Room flow: each time the `category` table is written, the block
 * reruns on a fresh statement and emits the whole list in rank order, mapping each row to a
 * Category by column name.
 */
package dao

import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import com.fenvaro.ai.images.data.model.Category
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

/**
 * Room's implementation of CategoryDao for AiImageDatabase and CollageTemplateDatabase.
 */
class CategoryDao_Impl(
  __db: RoomDatabase,
) : CategoryDao {
  private val __db: RoomDatabase = __db

  public override fun observeCategories(): Flow<List<Category>> {
    val _sql: String = "SELECT * FROM category ORDER BY rank"
    // false keeps the query outside a transaction; the table array is what Room watches to rerun
    // it.
    return createFlow(__db, false, arrayOf("category")) { _connection ->
      val _stmt = _connection.prepare(_sql)
      try {
        val _result: MutableList<Category> = mutableListOf()
        while (_stmt.step()) {
          // rank is stored as an integer that comes back as Long, so it is narrowed with toInt.
          _result.add(Category(
            id = _stmt.getLong(getColumnIndexOrThrow(_stmt, "_id")),
            identity = _stmt.getLong(getColumnIndexOrThrow(_stmt, "identity")),
            titleKey = _stmt.getText(getColumnIndexOrThrow(_stmt, "title_key")),
            titleDefault = _stmt.getText(getColumnIndexOrThrow(_stmt, "title_default")),
            rank = _stmt.getLong(getColumnIndexOrThrow(_stmt, "rank")).toInt(),
          ))
        }
        _result
      } finally {
        // Closing in finally releases the statement even when a column lookup throws.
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
