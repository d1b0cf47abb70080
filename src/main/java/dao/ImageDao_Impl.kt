/*
 * Reads images two ways: a single image by id as one suspending read, and a category's images as a
 * flow that reruns whenever the image or category_cross_ref table changes. Both paths share
 * readImage, so the column-to-field mapping lives in one place.
 */
package dao

import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import com.fenvaro.ai.images.data.model.Image
import com.fenvaro.ai.images.data.model.Provider
import androidx.sqlite.SQLiteStatement
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

/**
 * Room's implementation of ImageDao for AiImageDatabase.
 */
class ImageDao_Impl(
  __db: RoomDatabase,
) : ImageDao {
  private val __db: RoomDatabase = __db

  public override suspend fun getImage(imageId: Long): Image? {
    val _sql: String = "SELECT * FROM image WHERE _id = ?"
    // Read-only connection, no transaction.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, imageId)
        // Only the first row is read; no matching row gives null.
        if (_stmt.step()) readImage(_stmt) else null
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun observeImages(categoryId: Long): Flow<List<Image>> {
    val _sql: String = "SELECT image.* FROM image INNER JOIN category_cross_ref ON image._id = category_cross_ref.image_id WHERE category_cross_ref.category_id = ? ORDER BY category_cross_ref.rank"
    // Both joined tables are listed, so a change to an image or to a category's membership or rank
    // reruns the query.
    return createFlow(__db, false, arrayOf("image", "category_cross_ref")) { _connection ->
      val _stmt = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, categoryId)
        val _result: MutableList<Image> = mutableListOf()
        // readImage finds every column by name, so it sees the `image.*` columns of the join.
        while (_stmt.step()) _result.add(readImage(_stmt))
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Maps the statement's current row, so it must only be called after step() returned true.
   * Integer columns come back as Long, so generate_method is narrowed with toInt, and the provider
   * text goes through Provider.fromValue.
   */
  private fun readImage(_stmt: SQLiteStatement): Image = Image(
    id = _stmt.getLong(getColumnIndexOrThrow(_stmt, "_id")),
    identity = _stmt.getLong(getColumnIndexOrThrow(_stmt, "identity")),
    titleKey = _stmt.getText(getColumnIndexOrThrow(_stmt, "title_key")),
    titleDefault = _stmt.getText(getColumnIndexOrThrow(_stmt, "title_default")),
    thumb = _stmt.getText(getColumnIndexOrThrow(_stmt, "thumb")),
    defMaterial = _stmt.getLong(getColumnIndexOrThrow(_stmt, "def_material")),
    generateMethod = _stmt.getLong(getColumnIndexOrThrow(_stmt, "generate_method")).toInt(),
    model = _stmt.getText(getColumnIndexOrThrow(_stmt, "model")),
    provider = Provider.fromValue(_stmt.getText(getColumnIndexOrThrow(_stmt, "provider"))),
  )

  companion object {
    /**
     * No column of this DAO needs a type converter.
     */
    fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
