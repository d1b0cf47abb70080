/*
 * Tells Room how to build, check and clear the statistics schema, and supplies its DAO. When the
 * file is created, the open delegate makes the user and event tables and the event_name index if
 * they are missing, and stores the identity hash in room_master_table. On each open it compares
 * the existing tables with the expected columns and indices and reports the first mismatch. The
 * invalidation tracker watches both tables. The DAO is built on first request and then reused.
 */
package com.fenvaro.promotion.statistics.db

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import kotlin.reflect.KClass

/**
 * Room's implementation of StatisticsDatabase (schema version 1): the user and event tables.
 */
class StatisticsDatabase_Impl : StatisticsDatabase() {
    /**
     * Built on the first statisticsDao() call and then shared, so every caller gets the same DAO
     * and the same adapters.
     */
    private val statisticsDaoLazy: Lazy<StatisticsDao> = lazy {
        StatisticsDao_Impl(this)
    }

    protected override fun createOpenDelegate(): RoomOpenDelegate {
        // The schema version, followed by the identity hash that createAllTables stores in
        // room_master_table. Room compares the stored hash with these values when it opens the
        // file.
        val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(1, "5b1e48577ebd5484dbeac43c854f83e2", "5b1e48577ebd5484dbeac43c854f83e2") {
            public override fun createAllTables(connection: SQLiteConnection) {
                connection.execSQL("CREATE TABLE IF NOT EXISTS `user` (`id` TEXT NOT NULL, `upload_time` INTEGER NOT NULL, `app_name` TEXT NOT NULL, `app_ver` TEXT NOT NULL, PRIMARY KEY(`id`))")
                // AUTOINCREMENT lets the event insert's nullif(?, 0) leave the choice of id to
                // SQLite, and ids are not reused after rows are deleted.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `event` (`event_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `event_name` TEXT NOT NULL, `user_id` TEXT NOT NULL)")
                // A non-unique index on event_name. onValidateSchema expects exactly this index,
                // including its name.
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_event_event_name` ON `event` (`event_name`)")
                connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                // The fixed id makes INSERT OR REPLACE overwrite the one row instead of adding
                // another.
                connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5b1e48577ebd5484dbeac43c854f83e2')")
            }

            // Drops only the two entity tables; the event_name index goes with its table.
            public override fun dropAllTables(connection: SQLiteConnection) {
                connection.execSQL("DROP TABLE IF EXISTS `user`")
                connection.execSQL("DROP TABLE IF EXISTS `event`")
            }

            public override fun onCreate(connection: SQLiteConnection) {
            }

            // Starts the invalidation tracker on this connection so that changes to user and event
            // reach observers.
            public override fun onOpen(connection: SQLiteConnection) {
                internalInitInvalidationTracker(connection)
            }

            // Removes full-text-search sync triggers before a migration runs.
            public override fun onPreMigrate(connection: SQLiteConnection) {
                dropFtsSyncTriggers(connection)
            }

            public override fun onPostMigrate(connection: SQLiteConnection) {
            }

            // Builds the expected TableInfo for each table and compares it with what read() finds
            // in the file. user is checked first, so if both tables are wrong only user's mismatch
            // is reported, with the expected and found descriptions in the message.
            public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
                val _columnsUser: MutableMap<String, TableInfo.Column> = mutableMapOf()
                // The arguments are name, type, not-null, primary-key position (1 for the key
                // column, 0 otherwise) and default value.
                _columnsUser.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsUser.put("upload_time", TableInfo.Column("upload_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsUser.put("app_name", TableInfo.Column("app_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsUser.put("app_ver", TableInfo.Column("app_ver", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                // user has no foreign keys and no indices, so both sets are empty; an index on
                // user in the file would fail the check.
                val _infoUser = TableInfo("user", _columnsUser, mutableSetOf(), mutableSetOf())
                val _existingUser: TableInfo = read(connection, "user")
                if (!_infoUser.equals(_existingUser)) {
                    return RoomOpenDelegate.ValidationResult(false, "user(com.fenvaro.promotion.statistics.po.User).\n Expected:\n" + _infoUser + "\n Found:\n" + _existingUser)
                }
                val _columnsEvent: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsEvent.put("event_id", TableInfo.Column("event_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsEvent.put("event_name", TableInfo.Column("event_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsEvent.put("user_id", TableInfo.Column("user_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _indicesEvent: MutableSet<TableInfo.Index> = mutableSetOf()
                // false means not unique. The column list and the ASC order must match the CREATE
                // INDEX in createAllTables.
                _indicesEvent.add(TableInfo.Index("index_event_event_name", false, listOf("event_name"), listOf("ASC")))
                val _infoEvent = TableInfo("event", _columnsEvent, mutableSetOf(), _indicesEvent)
                val _existingEvent: TableInfo = read(connection, "event")
                if (!_infoEvent.equals(_existingEvent)) {
                    return RoomOpenDelegate.ValidationResult(false, "event(com.fenvaro.promotion.statistics.po.Event).\n Expected:\n" + _infoEvent + "\n Found:\n" + _existingEvent)
                }
                return RoomOpenDelegate.ValidationResult(true, null)
            }
        }
        return _openDelegate
    }

    protected override fun createInvalidationTracker(): InvalidationTracker {
        // There are no shadow tables or views to map; changes are tracked on user and event.
        return InvalidationTracker(this, mutableMapOf(), mutableMapOf(), "user", "event")
    }

    public override fun clearAllTables() {
        // false tells performClear that the tables have no foreign keys. It empties user and event
        // but keeps the tables themselves.
        super.performClear(false, "user", "event")
    }

    /**
     * The DAO needs no type converters, so its entry maps to an empty list.
     */
    protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> =
        mutableMapOf(StatisticsDao::class to StatisticsDao_Impl.getRequiredConverters())

    public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> = mutableSetOf()

    /**
     * Version 1 has no auto-migrations, so both the spec set and the migration list are empty.
     */
    public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> = mutableListOf()

    public override fun statisticsDao(): StatisticsDao = statisticsDaoLazy.value
}
