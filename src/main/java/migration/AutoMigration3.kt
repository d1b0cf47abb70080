/*
 * Migrates schema 5 to 6 by adding two badge tables, whose rows are removed with their parent row
 * through a cascading foreign key.
 */
package migration

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

/** AiImageDatabase 5 -> 6: the new badges of images and categories. */
class AutoMigration3 : Migration(5, 6) {
    override fun migrate(connection: SQLiteConnection) {
        // Deleting an image also deletes its new_tag rows through ON DELETE CASCADE.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `new_tag` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `image_id` INTEGER NOT NULL, `created_at` INTEGER NOT NULL, FOREIGN KEY(`image_id`) REFERENCES `image`(`_id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_new_tag_image_id` ON `new_tag` (`image_id`)")
        // category_id is the primary key, so a category has at most one badge row.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `category_new_tag` (`category_id` INTEGER NOT NULL, PRIMARY KEY(`category_id`), FOREIGN KEY(`category_id`) REFERENCES `category`(`_id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
    }
}
