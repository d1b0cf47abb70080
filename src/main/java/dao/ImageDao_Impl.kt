package dao

import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import com.fenvaro.ai.images.data.model.Image
import com.fenvaro.ai.images.data.model.Provider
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
    return performSuspending(__db, true, false) { _connection ->
      val _stmt = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, imageId)
        if (_stmt.step()) Image(
          id = _stmt.getLong(getColumnIndexOrThrow(_stmt, "_id")),
          identity = _stmt.getLong(getColumnIndexOrThrow(_stmt, "identity")),
          titleKey = _stmt.getText(getColumnIndexOrThrow(_stmt, "title_key")),
          titleDefault = _stmt.getText(getColumnIndexOrThrow(_stmt, "title_default")),
          thumb = _stmt.getText(getColumnIndexOrThrow(_stmt, "thumb")),
          defMaterial = _stmt.getLong(getColumnIndexOrThrow(_stmt, "def_material")),
          generateMethod = _stmt.getLong(getColumnIndexOrThrow(_stmt, "generate_method")).toInt(),
          model = _stmt.getText(getColumnIndexOrThrow(_stmt, "model")),
          provider = Provider.fromValue(_stmt.getText(getColumnIndexOrThrow(_stmt, "provider"))),
        ) else null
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
