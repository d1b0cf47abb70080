package dao

import androidx.room.Dao
import androidx.room.Query
import com.fenvaro.collage.template.core.data.local.CollageTemplateCategoryCrossRefEntity
import com.fenvaro.collage.template.core.data.local.CollageTemplateCategoryEntity
import com.fenvaro.collage.template.core.data.local.CollageTemplateEntity
import kotlinx.coroutines.flow.Flow

/**
 * The template DAO that CollageTemplateDatabase hands out: the templates of a category for the
 * browse screens, and the catalogue that a sync writes.
 */
@Dao
internal interface TemplateDao {
    /** The templates of a category (all of them for -1) in rank order, again each time they change. */
    @Query("SELECT DISTINCT template.* FROM template INNER JOIN category_cross_ref ON template._id = category_cross_ref.template_id WHERE :categoryId = -1 OR category_cross_ref.category_id = :categoryId ORDER BY category_cross_ref.rank")
    fun observeTemplates(categoryId: Long): Flow<List<CollageTemplateEntity>>

    /** Replaces the whole catalogue with the given rows, in one transaction. */
    suspend fun replaceAll(
        categories: List<CollageTemplateCategoryEntity>,
        templates: List<CollageTemplateEntity>,
        crossRefs: List<CollageTemplateCategoryCrossRefEntity>,
    )
}
