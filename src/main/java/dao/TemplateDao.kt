package dao

import androidx.room.Dao

/**
 * The template DAO that CollageTemplateDatabase hands out. No caller queries through it, so it
 * declares no query.
 */
@Dao
interface TemplateDao
