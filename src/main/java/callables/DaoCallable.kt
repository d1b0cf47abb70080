package callables

import app.makeup.db.StickerDao
import com.fenvaro.camera.beauty.fu.data.base.entity.sticker.StickerCategory
import java.util.concurrent.Callable

/**
 * One write of StickerViewModel's, run by Room's CoroutinesRoom.execute (in its transaction):
 * kind 8 stores a category, any other kind a sticker row (replacing the row of the same id).
 * The callers pass false as the last argument.
 */
class DaoCallable(
    private val dao: StickerDao,
    private val kind: Int,
    private val item: Any,
    private val flag: Boolean
) : Callable<Unit> {
    override fun call() {
        if (kind == 8) {
            val c = item as StickerCategory
            dao.database.openHelper.writableDatabase.execSQL(
                "INSERT OR REPLACE INTO `stickerCategory` (`name`,`title`,`category_order`,`sticker_count`," +
                    "`is_new_or_update`) VALUES (?,?,?,?,?)",
                arrayOf<Any?>(c.name, c.title, c.categoryOrder, c.stickerCount, if (c.selected) 1 else 0)
            )
        } else {
            dao.stickerUpsertAdapter.insert(item)
        }
    }
}
