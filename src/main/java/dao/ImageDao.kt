package dao

import androidx.room.Dao
import androidx.room.Query
import com.fenvaro.ai.images.data.model.Image
import com.fenvaro.ai.images.data.model.Provider
import kotlinx.coroutines.flow.Flow

/**
 * A DAO that AiImageDatabase hands out; the detail screen loads an image's parts through it.
 */
@Dao
interface ImageDao {
    /** The image with the given id, or null. */
    @Query("SELECT * FROM image WHERE _id = ?")
    suspend fun getImage(imageId: Long): Image?

    /** The images of a category in the rank that category_cross_ref gives them, again each time it changes. */
    @Query("SELECT image.* FROM image INNER JOIN category_cross_ref ON image._id = category_cross_ref.image_id WHERE category_cross_ref.category_id = ? ORDER BY category_cross_ref.rank")
    fun observeImages(categoryId: Long): Flow<List<Image>>
}
