package background

import androidx.room.RoomDatabase

/**
 * The editor database's access to its background tables; its queries run through
 * backgrounddata.BackgroundGroupQuery.
 */
class BackgroundDatabase(@JvmField val database: RoomDatabase)
