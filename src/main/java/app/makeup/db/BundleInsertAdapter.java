/*
 * Writes a MakeupCombBundle as one new row of the MakeupCombBundle table, binding its four fields
 * in column order and turning its download state into text through MakeupDao.
 */
package app.makeup.db;

import androidx.room.EntityInsertionAdapter;

import androidx.sqlite.db.SupportSQLiteStatement;

import com.fenvaro.camera.beauty.fu.data.base.db.AppDatabase_Impl;

import makeup.MakeupCombBundle;

public final class BundleInsertAdapter extends EntityInsertionAdapter<Object> {
    public final MakeupDao dao;

    public BundleInsertAdapter(MakeupDao makeupDao, AppDatabase_Impl database) {
        super(database);
        this.dao = makeupDao;
    }

    @Override
    public final String createQuery() {
        // nullif makes an id of 0 go in as NULL rather than as 0.
        return "INSERT INTO `MakeupCombBundle` (`id`,`fileName`,`filePath`,`state`) VALUES (nullif(?, 0),?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object obj) {
        MakeupCombBundle makeupCombBundle = (MakeupCombBundle) obj;
        statement.bindLong(1, makeupCombBundle.id);
        statement.bindString(2, makeupCombBundle.fileName);
        if (makeupCombBundle.filePath == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, makeupCombBundle.filePath);
        }
        // The state is stored as its name string; a state with no entry in StateEnumMap makes
        // stateToString throw, so nothing is inserted.
        statement.bindString(4, MakeupDao.stateToString(this.dao, makeupCombBundle.state));
    }
}
