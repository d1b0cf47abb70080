package dao

import androidx.room.Dao

/**
 * A DAO that AiImageDatabase hands out. No caller queries through it, so it declares no query.
 */
@Dao
interface ImageMaterialCrossRefDao
