package dao

import androidx.room.Dao

/**
 * The category DAO that CollageTemplateDatabase and AiImageDatabase hand out. No caller queries
 * through it, so it declares no query.
 */
@Dao
interface CategoryDao
