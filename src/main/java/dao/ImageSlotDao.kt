package dao

import androidx.room.Dao
import androidx.room.Query
import com.fenvaro.ai.images.data.model.GenerateSlotType
import com.fenvaro.ai.images.data.model.ImageSlot

/**
 * A DAO that AiImageDatabase hands out; the detail screen loads an image's parts through it.
 */
@Dao
interface ImageSlotDao {
    /** The photo slots of an image in rank order. */
    @Query("SELECT * FROM image_slot WHERE image_id = ? ORDER BY rank")
    suspend fun getSlots(imageId: Long): List<ImageSlot>
}
