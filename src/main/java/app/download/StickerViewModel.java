package app.download;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.room.G_2;
import androidx.room.J_2;
import androidx.room.RoomDatabase;

public class StickerViewModel extends AndroidViewModel {

    public StickerViewModel(Application application) {
        super(application);
    }

    /**
     * Goes through the static holder, so every view model shares one database.
     */
    public final MosaicDao getStickerDao() {
        return DownloadDatabaseHolder.getInstance(getApplication()).getDao();
    }

    public final J_2 getFreeStickers() {
        MosaicDao dao = getStickerDao();
        // Takes no bind arguments; rows come back in position order.
        G_2 query = G_2.c(0, "SELECT * FROM FreeSticker ORDER BY position");
        RoomDatabase database = dao.database;
        String[] tables = {"FreeSticker"};
        DaoQueryCallable callable = new DaoQueryCallable(dao, query, 5);
        return database.e.b(tables, false, callable);
    }

    public final J_2 getPosterStickers(String groupName) {
        MosaicDao dao = getStickerDao();
        // Position 1 is the only placeholder. Null takes the R branch rather than m.
        G_2 query = G_2.c(1, "SELECT * FROM PosterSticker WHERE groupName = ? ORDER BY position");
        if (groupName == null) {
            query.R(1);
        } else {
            query.m(1, groupName);
        }
        RoomDatabase database = dao.database;
        String[] tables = {"PosterSticker"};
        DaoQueryCallable callable = new DaoQueryCallable(dao, query, 6);
        return database.e.b(tables, false, callable);
    }

    public final J_2 getSplicingStickers(String groupName) {
        MosaicDao dao = getStickerDao();
        // Unlike the other queries this has no ORDER BY, so row order is left to SQLite.
        G_2 query = G_2.c(1, "SELECT * FROM SplicingSticker WHERE groupName = ?");
        if (groupName == null) {
            query.R(1);
        } else {
            query.m(1, groupName);
        }
        RoomDatabase database = dao.database;
        String[] tables = {"SplicingSticker"};
        DaoQueryCallable callable = new DaoQueryCallable(dao, query, 9);
        return database.e.b(tables, false, callable);
    }
}
