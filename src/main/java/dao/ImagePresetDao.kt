package dao

import androidx.room.Dao
import androidx.room.Query
import com.fenvaro.ai.images.data.model.Preset

/**
 * A DAO that AiImageDatabase hands out; the detail screen loads an image's parts through it.
 */
@Dao
interface ImagePresetDao {
    /** The presets of an image in rank order. */
    @Query("SELECT * FROM image_preset WHERE image_id = ? ORDER BY rank")
    suspend fun getPresets(imageId: Long): List<Preset>
}
