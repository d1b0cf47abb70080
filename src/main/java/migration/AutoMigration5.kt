/*
 * Migrates schema 7 to 8 by adding model and provider text columns to both image and task.
 */
package migration

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

/** AiImageDatabase 7 -> 8: images and tasks name their model and provider. */
class AutoMigration5 : Migration(7, 8) {
    override fun migrate(connection: SQLiteConnection) {
        connection.execSQL("ALTER TABLE `image` ADD COLUMN `model` TEXT NOT NULL DEFAULT ''")
        // A NOT NULL column added to a table with rows needs a DEFAULT; existing images get
        // provider 'self'.
        connection.execSQL("ALTER TABLE `image` ADD COLUMN `provider` TEXT NOT NULL DEFAULT 'self'")
        connection.execSQL("ALTER TABLE `task` ADD COLUMN `model` TEXT NOT NULL DEFAULT ''")
        connection.execSQL("ALTER TABLE `task` ADD COLUMN `provider` TEXT NOT NULL DEFAULT 'self'")
    }
}
