/*
 * Runs one prepared Room query and maps the cursor to a result chosen by kind: kind 0 gives a list
 * of MakeupCombBundle, 1 the first column as a String, 2 the first column as an Integer, and any
 * other kind a list of MakeupCustomEntity. Each call opens and closes its own cursor. Kinds 1 and
 * 2 release the query as call returns, so such an instance is run once. The list kinds keep the
 * query, so the same callable can run again, as the flow from MakeupDao.customMakeupFlow does.
 */
package app.makeup.db;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;

import makeup.MakeupCombBundle;
import makeup.MakeupCustomEntity;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class BundleQueryCallable implements Callable {
    public final MakeupDao dao;
    public final RoomSQLiteQuery roomQuery;
    /**
     * Picks both the mapping in call() and whether finalize() releases the query, so it must agree
     * with the columns the query selects.
     */
    public final int kind;

    public BundleQueryCallable(MakeupDao makeupDao, RoomSQLiteQuery sqlQuery, int kind) {
        this.kind = kind;
        this.dao = makeupDao;
        this.roomQuery = sqlQuery;
    }

    // The list queries (kinds 0 and 3) release their query here instead of in call()
    @Override
    public void finalize() throws Throwable {
        switch (this.kind) {
            case 0:
                this.roomQuery.release();
                return;
            case 1:
                // Kinds 1 and 2 already released their query in call(), so here finalize only
                // defers to the superclass.
                super.finalize();
                return;
            case 2:
                super.finalize();
                return;
            case 3:
                this.roomQuery.release();
                return;
            default:
                super.finalize();
                return;
        }
    }

    @Override
    public final Object call() {
        switch (this.kind) {
            case 0:
                {
                    Cursor query = DBUtil.query(this.dao.database, this.roomQuery, false);
                    ArrayList arrayList;
                    try {
                        int idIndex = CursorUtil.getColumnIndexOrThrow(query, "id");
                        int fileNameIndex = CursorUtil.getColumnIndexOrThrow(query, "fileName");
                        int filePathIndex = CursorUtil.getColumnIndexOrThrow(query, "filePath");
                        int stateIndex = CursorUtil.getColumnIndexOrThrow(query, "state");
                        // Sized to the row count, so a query with no rows gives an empty list,
                        // never null.
                        arrayList = new ArrayList(query.getCount());
                        while (query.moveToNext()) {
                            // filePath may be NULL in the table; state must hold one of the five
                            // names stringToState accepts, or this row throws and no list is
                            // returned.
                            arrayList.add(new MakeupCombBundle(query.getInt(idIndex), query.getString(fileNameIndex), query.isNull(filePathIndex) ? null : query.getString(filePathIndex), MakeupDao.stringToState(query.getString(stateIndex))));
                        }
                    } finally {
                        // Only the cursor is closed here; the query stays acquired so this
                        // callable can be called again.
                        query.close();
                    }
                    return arrayList;
                }
            case 1:
                {
                    Cursor query = DBUtil.query(this.dao.database, this.roomQuery, false);
                    try {
                        // Gives null when there is no row or the first column is NULL; only the
                        // first row is read.
                        return query.moveToFirst() && !query.isNull(0) ? query.getString(0) : null;
                    } finally {
                        query.close();
                        this.roomQuery.release();
                    }
                }
            case 2:
                {
                    Cursor query = DBUtil.query(this.dao.database, this.roomQuery, false);
                    try {
                        return query.moveToFirst() && !query.isNull(0) ? Integer.valueOf(query.getInt(0)) : null;
                    } finally {
                        query.close();
                        this.roomQuery.release();
                    }
                }
            // Reached by kind 3 and by every other kind above 2 or below 0.
            default:
                {
                    Cursor query = DBUtil.query(this.dao.database, this.roomQuery, false);
                    ArrayList arrayList;
                    try {
                        int idIndex = CursorUtil.getColumnIndexOrThrow(query, "id");
                        int nameIndex = CursorUtil.getColumnIndexOrThrow(query, "name");
                        int customParamsIndex = CursorUtil.getColumnIndexOrThrow(query, "customParamsJson");
                        arrayList = new ArrayList(query.getCount());
                        while (query.moveToNext()) {
                            arrayList.add(new MakeupCustomEntity(query.getInt(idIndex), query.getString(nameIndex), query.getString(customParamsIndex)));
                        }
                    } finally {
                        query.close();
                    }
                    return arrayList;
                }
        }
    }
}
