/*
 * Exposes three sticker lists as LiveData backed by Room queries on the shared download database.
 * Each getter acquires a pooled RoomSQLiteQuery, binds the group name where the SQL has a
 * placeholder, and wraps the query in a MosaicQuery callable tied to the DAO. Room's invalidation
 * tracker reruns that callable whenever the listed table changes. The false flag means the query
 * does not run inside a transaction.
 */
package app.download;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RoomDatabase;

public class StickerViewModel extends AndroidViewModel {

    public StickerViewModel(Application application) {
        super(application);
    }

    public final MosaicDao getStickerDao() {
        return DownloadDatabaseHolder.getInstance(getApplication()).getDao();
    }

    public final LiveData getFreeStickers() {
        MosaicDao dao = getStickerDao();
        // The second argument is the bind-argument count; this query has no placeholders, so it is
        // 0.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM FreeSticker ORDER BY position", 0);
        RoomDatabase database = dao.database;
        // Only writes to this table trigger a rerun of the query.
        String[] tables = {"FreeSticker"};
        MosaicQuery callable = new MosaicQuery(dao, query, 5);
        return database.getInvalidationTracker().createLiveData(tables, false, callable);
    }

    public final LiveData getPosterStickers(String groupName) {
        MosaicDao dao = getStickerDao();
        // Position 1 is the only placeholder. Null takes the bindNull branch rather than bindString.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM PosterSticker WHERE groupName = ? ORDER BY position", 1);
        if (groupName == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, groupName);
        }
        RoomDatabase database = dao.database;
        String[] tables = {"PosterSticker"};
        MosaicQuery callable = new MosaicQuery(dao, query, 6);
        return database.getInvalidationTracker().createLiveData(tables, false, callable);
    }

    public final LiveData getSplicingStickers(String groupName) {
        MosaicDao dao = getStickerDao();
        // Unlike the poster query there is no ORDER BY, so the row order is not fixed by the SQL.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM SplicingSticker WHERE groupName = ?", 1);
        if (groupName == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, groupName);
        }
        RoomDatabase database = dao.database;
        String[] tables = {"SplicingSticker"};
        MosaicQuery callable = new MosaicQuery(dao, query, 9);
        return database.getInvalidationTracker().createLiveData(tables, false, callable);
    }
}
