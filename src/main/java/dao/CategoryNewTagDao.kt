package dao

import androidx.room.Dao
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

/**
 * The categories marked new in AiImageDatabase (`category_new_tag`): their tabs wear a badge.
 */
@Dao
interface CategoryNewTagDao {
    /** The ids of the categories marked new, again each time the table changes. */
    @Query("SELECT category_id FROM category_new_tag")
    fun observeCategoryIds(): Flow<List<Long>>

    /** Takes the mark off a category once it has been looked at. */
    @Query("DELETE FROM category_new_tag WHERE category_id = ?")
    suspend fun delete(categoryId: Long)
}
