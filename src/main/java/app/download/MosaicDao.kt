package app.download

import androidx.room.RoomDatabase

/**
 * The download database's DAO: the shops and editor panels build their queries on its database
 * and watch them through its invalidation tracker.
 */
class MosaicDao(@JvmField val database: RoomDatabase)
