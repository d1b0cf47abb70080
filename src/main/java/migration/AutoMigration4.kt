/*
 * Migrates schema 6 to 7 by creating superseded_task, keyed by the text task id so each task is
 * recorded once.
 */
package migration

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

/** AiImageDatabase 6 -> 7: the tasks that a later task replaced. */
class AutoMigration4 : Migration(6, 7) {
    override fun migrate(connection: SQLiteConnection) {
        connection.execSQL("CREATE TABLE IF NOT EXISTS `superseded_task` (`task_id` TEXT NOT NULL, `supersede_time` INTEGER NOT NULL, PRIMARY KEY(`task_id`))")
    }
}
