package dao

import androidx.room.Dao
import androidx.room.Query
import com.fenvaro.ai.images.data.model.Image
import com.fenvaro.ai.images.data.model.Provider

/**
 * A DAO that AiImageDatabase hands out; the detail screen loads an image's parts through it.
 */
@Dao
interface ImageDao {
    /** The image with the given id, or null. */
    @Query("SELECT * FROM image WHERE _id = ?")
    suspend fun getImage(imageId: Long): Image?
}
