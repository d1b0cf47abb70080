/*
 * Loads one image's materials by joining material to image_material_cross_ref. Only materials
 * linked to the image come back, ordered by the link's rank rather than by any material column,
 * and a material linked twice appears twice.
 */
package dao

import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import com.fenvaro.ai.images.data.model.Material
import kotlin.reflect.KClass

/**
 * Room's implementation of MaterialDao for AiImageDatabase.
 */
class MaterialDao_Impl(
  __db: RoomDatabase,
) : MaterialDao {
  private val __db: RoomDatabase = __db

  public override suspend fun getMaterials(imageId: Long): List<Material> {
    val _sql: String = "SELECT material.* FROM material INNER JOIN image_material_cross_ref ON material._id = image_material_cross_ref.material_id WHERE image_material_cross_ref.image_id = ? ORDER BY image_material_cross_ref.rank"
    // Read-only, outside a transaction, and suspending until every row is read.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, imageId)
        val _result: MutableList<Material> = mutableListOf()
        while (_stmt.step()) {
          // Every field is found by name among the `material.*` columns. None needs narrowing,
          // because each one is an id or text.
          _result.add(Material(
            id = _stmt.getLong(getColumnIndexOrThrow(_stmt, "_id")),
            identity = _stmt.getLong(getColumnIndexOrThrow(_stmt, "identity")),
            titleKey = _stmt.getText(getColumnIndexOrThrow(_stmt, "title_key")),
            titleDefault = _stmt.getText(getColumnIndexOrThrow(_stmt, "title_default")),
            preview = _stmt.getText(getColumnIndexOrThrow(_stmt, "preview")),
            thumb = _stmt.getText(getColumnIndexOrThrow(_stmt, "thumb")),
            path = _stmt.getText(getColumnIndexOrThrow(_stmt, "path")),
          ))
        }
        _result
      } finally {
        // Releases the statement whether or not reading throws.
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
