package migration

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

/** AiImageDatabase 4 -> 5: a task keeps its completion time and the points it cost. */
class AutoMigration2 : Migration(4, 5) {
    override fun migrate(connection: SQLiteConnection) {
        connection.execSQL("ALTER TABLE `task` ADD COLUMN `complete_time` INTEGER NOT NULL DEFAULT 0")
        connection.execSQL("ALTER TABLE `task` ADD COLUMN `points` INTEGER NOT NULL DEFAULT 0")
    }
}
