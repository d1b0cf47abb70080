/*
 * Exposes sticker categories and sticker rows from the Room database as Kotlin Flows. Each getter
 * acquires a RoomSQLiteQuery, binds any argument, and wraps it in a StickerQueryCallable whose
 * kind picks the row mapping. CoroutinesRoom.createFlow runs that callable again whenever the
 * named table changes. The constructor also builds six adapters bound to the same database, each
 * given its own number.
 */
package app.makeup.db;

import androidx.room.RoomSQLiteQuery;
import androidx.room.CoroutinesRoom;
import androidx.work.impl.model.MultiEntityInsertAdapter;

import com.fenvaro.camera.beauty.fu.data.base.db.AppDatabase_Impl;

import kotlinx.coroutines.flow.Flow;

import app.sticker.model.StickerBundle;

import java.util.List;

public final class StickerDao {
    /**
     * Shared with every StickerQueryCallable this DAO creates; each callable reads it through its
     * dao field to open cursors.
     */
    public final AppDatabase_Impl database;
    public final MultiEntityInsertAdapter stickerInsertAdapter;
    public final MultiEntityInsertAdapter stickerUpsertAdapter;
    public final MultiEntityWriteAdapter clearStickersStatement;
    public final MultiEntityWriteAdapter clearCategoriesStatement;
    public final MultiEntityWriteAdapter updateStatusStatement;
    public final MultiEntityWriteAdapter markAllStatement;

    public StickerDao(AppDatabase_Impl database) {
        this.database = database;
        // The same adapter class is built twice on one database, and the two instances differ only
        // in this number.
        this.stickerInsertAdapter = new MultiEntityInsertAdapter(database, 4);
        this.stickerUpsertAdapter = new MultiEntityInsertAdapter(database, 5);
        this.clearStickersStatement = new MultiEntityWriteAdapter(database, 3);
        this.clearCategoriesStatement = new MultiEntityWriteAdapter(database, 4);
        this.updateStatusStatement = new MultiEntityWriteAdapter(database, 5);
        this.markAllStatement = new MultiEntityWriteAdapter(database, 6);
    }

    /**
     * Kind 0 maps name, title, category_order, sticker_count and is_new_or_update into
     * StickerCategory objects. It leaves the statement open so the flow can run it again after
     * each stickerCategory change, and finalize releases it.
     */
    public final Flow getCategories() {
        final String str = "SELECT * FROM stickerCategory ORDER BY category_order";
        // Zero bind arguments, because the SQL has no placeholders.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(str, 0);
        final AppDatabase_Impl database = this.database;
        // false means the callable does not run inside a transaction; only changes to
        // stickerCategory trigger a new emission.
        return CoroutinesRoom.createFlow(database, false, new String[]{"stickerCategory"}, new StickerQueryCallable(this, query, 0));
    }

    /**
     * Every sticker row, again whenever stickerBean changes; the makeup editor's sticker panel
     * recommends from it. A kind 4 callable keeps the statement open across runs.
     */
    public final Flow getStickerFlow() {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM stickerBean", 0);
        return CoroutinesRoom.createFlow(this.database, false, new String[]{"stickerBean"}, new StickerQueryCallable(this, query, 4));
    }

    /**
     * One category's sticker rows in their inner order, again whenever stickerBean changes; the
     * makeup editor's category pages (StickerCategoryCollector). A kind 11 callable keeps the
     * statement open across runs.
     */
    @SuppressWarnings("unchecked")
    public final Flow<List<StickerBundle>> getStickersByCategory(String category) {
        // The 1 declares the single ? placeholder. Rows come back with the highest inner_order
        // first, so orders 3, 1 and 2 arrive as 3, 2, 1.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM stickerBean where category_name = ? ORDER BY inner_order DESC", 1);
        // SQLite bind indexes start at 1, so this fills the only placeholder.
        query.bindString(1, category);
        // The raw Flow is cast because kind 11 routes to loadStickersThird, and its list holds
        // only StickerBundle rows.
        return (Flow) CoroutinesRoom.createFlow(this.database, false, new String[]{"stickerBean"}, new StickerQueryCallable(this, query, 11));
    }
}
