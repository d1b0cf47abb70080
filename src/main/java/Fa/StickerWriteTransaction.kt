package Fa

import app.makeup.db.StickerDao
import com.fenvaro.camera.beauty.fu.data.base.entity.sticker.StickerCategory
import java.util.concurrent.Callable

/**
 * A write on the sticker tables in one transaction, as CoroutinesRoom.execute runs it, by kind: 8
 * keeps a sticker category's row, 9 one sticker's row and any other kind a list of them, each
 * replacing the row of the same name or sticker id. The flag is the one the callers pass, kept as
 * given.
 */
class StickerWriteTransaction(val dao: StickerDao, val kind: Int, val item: Any, val flag: Boolean) : Callable<Unit> {
    override fun call() {
        val db = dao.database
        db.beginTransaction()
        try {
            when (kind) {
                8 -> {
                    val category = item as StickerCategory
                    db.openHelper.writableDatabase.execSQL(
                        "INSERT OR REPLACE INTO `stickerCategory` (`name`,`title`,`category_order`,`sticker_count`," +
                            "`is_new_or_update`) VALUES (?,?,?,?,?)",
                        arrayOf<Any>(category.name, category.title, category.categoryOrder, category.stickerCount,
                            if (category.selected) 1 else 0)
                    )
                }
                9 -> dao.stickerUpsertAdapter.insert(item)
                else -> dao.stickerUpsertAdapter.insert(item as Iterable<Any?>)
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }
}
