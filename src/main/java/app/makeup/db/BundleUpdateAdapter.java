/*
 * Rewrites one MakeupCombBundle row in place, binding the bundle's fields into the SET list and
 * its id a second time as the WHERE key.
 */
package app.makeup.db;

import androidx.room.EntityDeletionOrUpdateAdapter;

import androidx.sqlite.db.SupportSQLiteStatement;

import com.fenvaro.camera.beauty.fu.data.base.db.AppDatabase_Impl;

import makeup.MakeupCombBundle;

public final class BundleUpdateAdapter extends EntityDeletionOrUpdateAdapter<Object> {
    public final MakeupDao dao;

    public BundleUpdateAdapter(MakeupDao makeupDao, AppDatabase_Impl database) {
        super(database);
        this.dao = makeupDao;
    }

    @Override
    public final String createQuery() {
        return "UPDATE `MakeupCombBundle` SET `id` = ?,`fileName` = ?,`filePath` = ?,`state` = ? WHERE `id` = ?";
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
        // Uses the same text form as the insert adapter, so rows written by either read back
        // through stringToState.
        statement.bindString(4, MakeupDao.stateToString(this.dao, makeupCombBundle.state));
        // Placeholder 5 reuses the bundle's own id, so this update cannot move a row to a new id;
        // a bundle whose id matches no row changes nothing.
        statement.bindLong(5, makeupCombBundle.id);
    }
}
