package dao

import androidx.room.Dao
import androidx.room.Query
import com.fenvaro.ai.images.data.model.Material

/**
 * A DAO that AiImageDatabase hands out; the detail screen loads an image's parts through it.
 */
@Dao
interface MaterialDao {
    /** The materials of an image, in the rank that image_material_cross_ref gives them. */
    @Query("SELECT material.* FROM material INNER JOIN image_material_cross_ref ON material._id = image_material_cross_ref.material_id WHERE image_material_cross_ref.image_id = ? ORDER BY image_material_cross_ref.rank")
    suspend fun getMaterials(imageId: Long): List<Material>
}
