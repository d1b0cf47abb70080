package androidx.work.impl.model

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import app.sticker.model.StickerBundle
import makeup.MakeupCustomEntity

/**
 * The app's own insert adapters that the minifier placed here, by kind: 3 a custom makeup look
 * (MakeupDao's save, paired with its update), 4 and 5 sticker rows (StickerDao's insert, which
 * keeps a row already there, and its upsert, which replaces it).
 */
class MultiEntityInsertAdapter(database: RoomDatabase, @JvmField val kind: Int) : EntityInsertionAdapter<Any>(database) {

    override fun createQuery(): String = when (kind) {
        3 -> "INSERT INTO `MakeupCustomEntity` (`id`,`name`,`customParamsJson`) VALUES (nullif(?, 0),?,?)"
        else -> (if (kind == 4) "INSERT OR IGNORE" else "INSERT OR REPLACE") +
            " INTO `stickerBean` (`sticker_id`,`category_name`,`bundle_type`,`bundle_name`,`icon_path`,`description`," +
            "`is_pro`,`inner_order`,`user_count`,`download_status`,`is_new_or_update`) VALUES (?,?,?,?,?,?,?,?,?,?,?)"
    }

    override fun bind(statement: SupportSQLiteStatement, entity: Any) {
        if (kind == 3) {
            val look = entity as MakeupCustomEntity
            statement.bindLong(1, look.id.toLong())
            statement.bindString(2, look.name)
            statement.bindString(3, look.customParamsJson)
            return
        }
        val sticker = entity as StickerBundle
        statement.bindLong(1, sticker.stickerId.toLong())
        statement.bindString(2, sticker.getCategoryName())
        statement.bindString(3, sticker.getBundleType())
        statement.bindString(4, sticker.getBundleName())
        statement.bindString(5, sticker.getIconPath())
        statement.bindString(6, sticker.description)
        statement.bindLong(7, if (sticker.isPro) 1L else 0L)
        statement.bindLong(8, sticker.getInnerOrder().toLong())
        statement.bindLong(9, sticker.userCount.toLong())
        statement.bindLong(10, sticker.downloadState.toLong())
        statement.bindLong(11, if (sticker.selected) 1L else 0L)
    }
}
