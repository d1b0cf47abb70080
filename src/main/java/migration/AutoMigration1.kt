package migration

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

/** AiImageDatabase 3 -> 4: a task keeps the image it was made for (-1 when none). */
class AutoMigration1 : Migration(3, 4) {
    override fun migrate(connection: SQLiteConnection) {
        connection.execSQL("ALTER TABLE `task` ADD COLUMN `image_id` INTEGER NOT NULL DEFAULT -1")
    }
}
