/*
 * Loads an image's photo slots in rank order through one suspending read-only query. Each row
 * becomes an ImageSlot, and the stored integer type becomes a GenerateSlotType through fromValue.
 * An image with no slots gives an empty list.
 */
package dao

import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import com.fenvaro.ai.images.data.model.GenerateSlotType
import com.fenvaro.ai.images.data.model.ImageSlot
import kotlin.reflect.KClass

/**
 * Room's implementation of ImageSlotDao for AiImageDatabase.
 */
class ImageSlotDao_Impl(
  __db: RoomDatabase,
) : ImageSlotDao {
  private val __db: RoomDatabase = __db

  public override suspend fun getSlots(imageId: Long): List<ImageSlot> {
    val _sql: String = "SELECT * FROM image_slot WHERE image_id = ? ORDER BY rank"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt = _connection.prepare(_sql)
      try {
        // The single placeholder takes the image id; SQLite bind indexes start at 1.
        _stmt.bindLong(1, imageId)
        val _result: MutableList<ImageSlot> = mutableListOf()
        while (_stmt.step()) {
          // type and rank are stored as integers that come back as Long, so both are narrowed with
          // toInt first.
          _result.add(ImageSlot(
            id = _stmt.getLong(getColumnIndexOrThrow(_stmt, "_id")),
            imageId = _stmt.getLong(getColumnIndexOrThrow(_stmt, "image_id")),
            type = GenerateSlotType.fromValue(_stmt.getLong(getColumnIndexOrThrow(_stmt, "type")).toInt()),
            rank = _stmt.getLong(getColumnIndexOrThrow(_stmt, "rank")).toInt(),
          ))
        }
        _result
      } finally {
        // Runs whether or not a row mapping throws.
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
