package dao

import androidx.room.Dao

/**
 * The DAO that TransformerDB hands out. No caller queries through it, so it declares no query.
 */
@Dao
interface TransformerDao
