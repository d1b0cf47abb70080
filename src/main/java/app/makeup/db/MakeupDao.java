/*
 * Gives Room access to the MakeupCombBundle and MakeupCustomEntity tables on one AppDatabase_Impl.
 * The constructor builds the statement adapters once against that database, and the callables in
 * this package reach back into these public fields to run them. DownloadState values cross the
 * database as name strings, through stateToString on write and stringToState on read. Bundle
 * lookups and saves run on the caller's thread, while the custom entity list comes out as a Flow.
 */
package app.makeup.db;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.work.impl.model.MultiEntityInsertAdapter;

import com.fenvaro.camera.beauty.fu.data.base.db.AppDatabase_Impl;

import download.DownloadState;

import makeup.MakeupCombBundle;

public final class MakeupDao implements BundleDao {
    /**
     * MultiEntityWriteAdapter kind 0, deleting a MakeupCustomEntity by id.
     */
    public final MultiEntityWriteAdapter customDeleteAdapter;
    /**
     * Kind 1, an UPDATE OR ABORT of every MakeupCustomEntity column keyed by id.
     */
    public final MultiEntityWriteAdapter customUpdateAdapter;
    public final AppDatabase_Impl database;
    public RoomDatabase getDb() { return database; }
    public final androidx.work.impl.model.KindPair saveBundleStatement;
    public final androidx.work.impl.model.KindPair insertOrReplaceStickerStatement;

    public MakeupDao(AppDatabase_Impl appDatabaseImpl) {
        this.database = appDatabaseImpl;
        this.customDeleteAdapter = new MultiEntityWriteAdapter(appDatabaseImpl, 0);
        this.customUpdateAdapter = new MultiEntityWriteAdapter(appDatabaseImpl, 1);
        // saveBundle calls upsert on this pair of BundleInsertAdapter and BundleUpdateAdapter.
        this.saveBundleStatement = new androidx.work.impl.model.KindPair(11, new BundleInsertAdapter(this, appDatabaseImpl), new BundleUpdateAdapter(this, appDatabaseImpl));
        this.insertOrReplaceStickerStatement = new androidx.work.impl.model.KindPair(11, new MultiEntityInsertAdapter(appDatabaseImpl, 3), new MultiEntityWriteAdapter(appDatabaseImpl, 2));
    }

    /**
     * Looks up the ordinal in StateEnumMap.STATE_SWITCH and returns the matching name:
     * STATE_REMOTE is stored there as 3, so case 3 returns "STATE_REMOTE". A constant with no
     * entry reads 0 and throws IllegalArgumentException; a null state throws NullPointerException
     * at ordinal().
     */
    public static String stateToString(MakeupDao makeupDao, DownloadState downloadState) {
        // Only forces a NullPointerException when makeupDao is null; the dao is not otherwise
        // used.
        makeupDao.getClass();
        switch (StateEnumMap.STATE_SWITCH[downloadState.ordinal()]) {
            case 1:
                return "STATE_NONE";
            case 2:
                return "STATE_LOCAL";
            case 3:
                return "STATE_REMOTE";
            case 4:
                return "STATE_DOWNLOADING";
            case 5:
                return "STATE_DOWNLOADED";
            default:
                StringBuilder stringBuilder = new StringBuilder("Can't convert enum to string, unknown enum value: ");
                stringBuilder.append(downloadState);
                throw new IllegalArgumentException(stringBuilder.toString());
        }
    }

    /**
     * Inverse of stateToString over the same five names; matching is exact and case-sensitive, any
     * other text throws, and a null string throws NullPointerException from the switch.
     */
    public static DownloadState stringToState(String str) {
        switch (str) {
            case "STATE_NONE":
                return DownloadState.STATE_NONE;
            case "STATE_LOCAL":
                return DownloadState.STATE_LOCAL;
            case "STATE_DOWNLOADED":
                return DownloadState.STATE_DOWNLOADED;
            case "STATE_REMOTE":
                return DownloadState.STATE_REMOTE;
            case "STATE_DOWNLOADING":
                return DownloadState.STATE_DOWNLOADING;
            default:
                throw new IllegalArgumentException("Can't convert value to enum, unknown value: ".concat(str));
        }
    }

    public final MakeupCombBundle findByFileName(String str) {
        RoomSQLiteQuery roomQuery = RoomSQLiteQuery.acquire("\n            SELECT * FROM MakeupCombBundle WHERE fileName=?\n        ", 1);
        roomQuery.bindString(1, str);
        RoomDatabase db = this.database;
        // Room rejects this blocking read when it is called from inside a suspending transaction.
        db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(db, roomQuery, false);
        MakeupCombBundle makeupCombBundle;
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "id");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "fileName");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "filePath");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "state");
            // Only the first matching row is read, so with duplicate file names the result depends
            // on row order; no match gives null.
            if (query.moveToFirst()) {
                makeupCombBundle = new MakeupCombBundle(query.getInt(columnIndexOrThrow), query.getString(columnIndexOrThrow2), query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3), MakeupDao.stringToState(query.getString(columnIndexOrThrow4)));
            } else {
                makeupCombBundle = null;
            }
        } finally {
            query.close();
            // Released at once because this query object is not reused, unlike the one held by the
            // flow callable.
            roomQuery.release();
        }
        return makeupCombBundle;
    }

    @Override
    public final kotlinx.coroutines.flow.Flow<java.util.List<makeup.MakeupCustomEntity>> customMakeupFlow() {
        RoomSQLiteQuery roomQuery = RoomSQLiteQuery.acquire("SELECT * FROM MakeupCustomEntity", 0);
        // Naming the table makes the flow run the kind 3 callable again whenever
        // MakeupCustomEntity changes, which is why that callable keeps its query until finalize.
        return androidx.room.CoroutinesRoom.createFlow(this.database, false, new String[]{"MakeupCustomEntity"}, new BundleQueryCallable(this, roomQuery, 3));
    }

    public final void saveBundle(MakeupCombBundle makeupCombBundle) {
        RoomDatabase db = this.database;
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            // The upsert runs inside the transaction, so a throw leaves the table unchanged.
            this.saveBundleStatement.upsert(makeupCombBundle);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }
}
