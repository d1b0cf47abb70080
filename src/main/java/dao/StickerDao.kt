/*
 * Reads and writes the sticker tables with raw SQL instead of generated queries. Reads map each
 * cursor row by column name and turn 0/1 columns into booleans. Writes go through one helper that
 * binds each item's values in column order and runs the statement once per item. Inserts, updates
 * and deletes are separate calls, each in its own transaction, so a caller that syncs both tables
 * runs several.
 */
package dao

import android.database.Cursor
import androidx.room.RoomDatabase
import app.sticker.model.StickerBundle
import com.fenvaro.camera.beauty.fu.data.base.entity.sticker.StickerCategory

/**
 * The sticker config sync's access to the sticker database's two tables, stickerCategory and
 * stickerBean. Each write runs in one transaction, after which Room tells the tables' observers.
 */
class StickerDao(private val database: RoomDatabase) {

    /**
     * Categories come back sorted by category_order, and is_new_or_update fills selected.
     */
    fun getAllStickerCategories(): List<StickerCategory> =
        read("SELECT * FROM stickerCategory ORDER BY category_order") {
            StickerCategory(it.getString(it.getColumnIndexOrThrow("name")), it.getInt(it.getColumnIndexOrThrow("category_order")),
                it.getInt(it.getColumnIndexOrThrow("sticker_count")), it.getString(it.getColumnIndexOrThrow("title")))
                .apply { selected = it.getInt(it.getColumnIndexOrThrow("is_new_or_update")) != 0 }
        }

    /**
     * There is no ORDER BY, so stickers come back in whatever order SQLite returns them.
     */
    fun getAllStickers(): List<StickerBundle> =
        read("SELECT * FROM stickerBean") {
            StickerBundle(it.getInt(it.getColumnIndexOrThrow("sticker_id")), it.getString(it.getColumnIndexOrThrow("category_name")),
                it.getString(it.getColumnIndexOrThrow("bundle_type")), it.getString(it.getColumnIndexOrThrow("bundle_name")),
                it.getString(it.getColumnIndexOrThrow("icon_path")), it.getString(it.getColumnIndexOrThrow("description")),
                it.getInt(it.getColumnIndexOrThrow("is_pro")) != 0, it.getInt(it.getColumnIndexOrThrow("inner_order"))).apply {
                userCount = it.getInt(it.getColumnIndexOrThrow("user_count"))
                downloadState = it.getInt(it.getColumnIndexOrThrow("download_status"))
                selected = it.getInt(it.getColumnIndexOrThrow("is_new_or_update")) != 0
            }
        }

    /**
     * INSERT OR REPLACE means a row that clashes with an existing key replaces it instead of
     * failing the batch.
     */
    fun insertCategories(categories: List<StickerCategory>) = write(categories, "INSERT OR REPLACE INTO `stickerCategory` " +
        "(`name`,`title`,`category_order`,`sticker_count`,`is_new_or_update`) VALUES (?,?,?,?,?)") { categoryRow(it) }

    /**
     * The appended sixth value, the item's name, fills the WHERE. A row is therefore found by the
     * same name that SET writes back; for example, category "a" updates only the row named "a".
     */
    fun updateCategories(categories: List<StickerCategory>) = write(categories, "UPDATE `stickerCategory` SET `name` = ?," +
        "`title` = ?,`category_order` = ?,`sticker_count` = ?,`is_new_or_update` = ? WHERE `name` = ?") { categoryRow(it) + it.name }

    fun deleteCategories(categories: List<StickerCategory>) =
        write(categories, "DELETE FROM `stickerCategory` WHERE `name` = ?") { arrayOf(it.name) }

    fun insertStickers(stickers: List<StickerBundle>) = write(stickers, "INSERT OR REPLACE INTO `stickerBean` (`sticker_id`," +
        "`category_name`,`bundle_type`,`bundle_name`,`icon_path`,`description`,`is_pro`,`inner_order`,`user_count`," +
        "`download_status`,`is_new_or_update`) VALUES (?,?,?,?,?,?,?,?,?,?,?)") { stickerRow(it) }

    /**
     * As with categories, stickerRow's eleven values fill SET and the appended stickerId fills the
     * WHERE.
     */
    fun updateStickers(stickers: List<StickerBundle>) = write(stickers, "UPDATE `stickerBean` SET `sticker_id` = ?," +
        "`category_name` = ?,`bundle_type` = ?,`bundle_name` = ?,`icon_path` = ?,`description` = ?,`is_pro` = ?," +
        "`inner_order` = ?,`user_count` = ?,`download_status` = ?,`is_new_or_update` = ? WHERE `sticker_id` = ?") { stickerRow(it) + it.stickerId }

    fun deleteStickers(stickers: List<StickerBundle>) =
        write(stickers, "DELETE FROM `stickerBean` WHERE `sticker_id` = ?") { arrayOf(it.stickerId) }

    /**
     * The order matches the column lists of insertCategories and updateCategories; selected is
     * stored as 1 or 0.
     */
    private fun categoryRow(c: StickerCategory): Array<Any?> =
        arrayOf(c.name, c.title, c.categoryOrder, c.stickerCount, if (c.selected) 1 else 0)

    private fun stickerRow(s: StickerBundle): Array<Any?> = arrayOf(s.stickerId, s.getCategoryName(), s.getBundleType(),
        s.getBundleName(), s.getIconPath(), s.description, if (s.isPro) 1 else 0, s.getInnerOrder(), s.userCount,
        s.downloadState, if (s.selected) 1 else 0)

    /**
     * use closes the cursor even when a row mapping throws; an empty table gives an empty list.
     */
    private fun <T> read(sql: String, row: (Cursor) -> T): List<T> =
        database.query(sql, null).use { cursor -> ArrayList<T>().apply { while (cursor.moveToNext()) add(row(cursor)) } }

    private fun <T> write(items: List<T>, sql: String, args: (T) -> Array<Any?>) {
        // An empty list returns before any transaction opens.
        if (items.isEmpty()) return
        // All items commit together: if one execSQL throws, the transaction rolls back and none of
        // the items are written.
        database.runInTransaction {
            val db = database.openHelper.writableDatabase
            items.forEach { db.execSQL(sql, args(it)) }
        }
    }
}
