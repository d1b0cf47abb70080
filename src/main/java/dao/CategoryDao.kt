package dao

import androidx.room.Dao
import androidx.room.Query
import com.fenvaro.ai.images.data.model.Category
import kotlinx.coroutines.flow.Flow

/**
 * The category DAO that CollageTemplateDatabase and AiImageDatabase hand out (their `category`
 * tables have the same columns).
 */
@Dao
interface CategoryDao {
    /** The categories in rank order, again each time the table changes. */
    @Query("SELECT * FROM category ORDER BY rank")
    fun observeCategories(): Flow<List<Category>>
}
