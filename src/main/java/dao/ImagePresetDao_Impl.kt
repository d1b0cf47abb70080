/*
 * Loads one image's presets through a single suspending read-only query, mapping rows in rank
 * order to Preset by column name; an image with no presets yields an empty list, not null.
 */
package dao

import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import com.fenvaro.ai.images.data.model.Preset
import kotlin.reflect.KClass

/**
 * Room's implementation of ImagePresetDao for AiImageDatabase.
 */
class ImagePresetDao_Impl(
  __db: RoomDatabase,
) : ImagePresetDao {
  private val __db: RoomDatabase = __db

  public override suspend fun getPresets(imageId: Long): List<Preset> {
    val _sql: String = "SELECT * FROM image_preset WHERE image_id = ? ORDER BY rank"
    // true and false: a read-only connection, with no transaction.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, imageId)
        val _result: MutableList<Preset> = mutableListOf()
        while (_stmt.step()) {
          // rank comes back as Long and is narrowed with toInt.
          _result.add(Preset(
            id = _stmt.getLong(getColumnIndexOrThrow(_stmt, "_id")),
            imageId = _stmt.getLong(getColumnIndexOrThrow(_stmt, "image_id")),
            preview = _stmt.getText(getColumnIndexOrThrow(_stmt, "preview")),
            prompt = _stmt.getText(getColumnIndexOrThrow(_stmt, "prompt")),
            rank = _stmt.getLong(getColumnIndexOrThrow(_stmt, "rank")).toInt(),
          ))
        }
        _result
      } finally {
        // Closing in finally frees the statement even if a missing column makes
        // getColumnIndexOrThrow throw.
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
