/*
 * Turns a Room query into a list of row objects for StickerDao's flows. call() runs the bound
 * statement against the DAO's database, walks the cursor and returns an ArrayList of
 * StickerCategory for kinds 0 and 1, or of StickerBundle for every other kind. The kind fixed at
 * construction picks both the row mapping and who releases the statement. Kinds 1 and 2 release it
 * at the end of call(), so they can run only once. Kinds 0 and 3 through 12 leave it open for
 * repeated runs, and finalize() releases it. Kinds 9 to 11 reach the same bundle mapping through
 * three private helpers.
 */
package app.makeup.db;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;

import app.sticker.model.StickerBundle;

import com.fenvaro.camera.beauty.fu.data.base.db.AppDatabase_Impl;
import com.fenvaro.camera.beauty.fu.data.base.entity.sticker.StickerCategory;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Each instance owns one statement and one kind. StickerDao hands it to CoroutinesRoom.createFlow,
 * which invokes call() again each time an observed table changes, so the same instance runs many
 * times.
 */
public final class StickerQueryCallable implements Callable<Object> {
    /**
     * The switch key for both call() and finalize(); StickerDao passes 0, 4 and 11. Any value
     * without its own case in call() takes the default bundle mapping.
     */
    public final int kind;
    /**
     * Only its database field is read, to open each cursor.
     */
    public final StickerDao dao;
    /**
     * Bound by the caller before construction and reused unchanged on every call(). Once released
     * it goes back to Room's pool, so nothing may read it afterwards.
     */
    public final RoomSQLiteQuery statement;

    // Kinds that do not release the statement in call() release it here.
    @Override // java.lang.Object
    public void finalize() throws Throwable {
        // Runs only when the garbage collector reclaims this callable, so the long-lived kinds
        // hold the statement for as long as the flow keeps this object reachable.
        switch (this.kind) {
            // Category flow from StickerDao.getCategories; its call() never releases the
            // statement, so this is the only release for it.
            case 0:
                this.statement.release();
                return;
            // Kinds 3 to 12 also release here. Kinds 1 and 2 have no case because the finally
            // block in their call() branch has already released the statement.
            case 3:
                this.statement.release();
                return;
            // Kind 4 backs StickerDao.getStickerFlow, which reruns over the same statement after
            // every stickerBean change.
            case 4:
                this.statement.release();
                return;
            case 5:
                this.statement.release();
                return;
            case 6:
                this.statement.release();
                return;
            case 7:
                this.statement.release();
                return;
            case 8:
                this.statement.release();
                return;
            case 9:
                this.statement.release();
                return;
            case 10:
                this.statement.release();
                return;
            // Kind 11 backs StickerDao.getStickersByCategory; the bound category string lives in
            // this statement until this release.
            case 11:
                this.statement.release();
                return;
            case 12:
                this.statement.release();
                return;
            // Kinds 1 and 2, and any other kind without a case above, end here with only Object's
            // own finalize.
            default:
                super.finalize();
                return;
        }
    }

    /**
     * Takes over an already bound query; no SQL runs until call().
     */
    public StickerQueryCallable(StickerDao stickerDao, RoomSQLiteQuery query, int i) {
        this.kind = i;
        this.dao = stickerDao;
        this.statement = query;
    }

    /**
     * Kind 9's copy of the StickerBundle mapping used by call(). It closes only the cursor and
     * keeps the statement for the next run.
     */
    private final Object loadStickersFirst() {
        int stickerIdIndex;
        int categoryNameIndex;
        int bundleTypeIndex;
        int bundleNameIndex;
        int iconPathIndex;
        int descriptionIndex;
        int isProIndex;
        int innerOrderIndex;
        int userCountIndex;
        int downloadStatusIndex;
        int newOrUpdateIndex;
        // Opens a new cursor on every run, so each emission reflects the table at the moment of
        // the call.
        final Cursor cursor = DBUtil.query(this.dao.database, this.statement, false);
        try {
            // Columns are found by name, so the order of SELECT * columns does not matter. A
            // missing column throws before any row is read, and the finally block still closes the
            // cursor.
            stickerIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sticker_id");
            categoryNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "category_name");
            bundleTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bundle_type");
            bundleNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bundle_name");
            iconPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "icon_path");
            descriptionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "description");
            isProIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_pro");
            innerOrderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "inner_order");
            userCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "user_count");
            downloadStatusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "download_status");
            newOrUpdateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_new_or_update");
            // Presized to the row count; an empty result gives an empty list, never null.
            final ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                // Argument order must match StickerBundle's constructor: id, category, type, name,
                // icon path, description, pro flag, inner order. is_pro becomes true for any
                // nonzero integer, so 1 gives true and 0 gives false.
                final StickerBundle stickerBundle = new StickerBundle(cursor.getInt(stickerIdIndex), cursor.getString(categoryNameIndex), cursor.getString(bundleTypeIndex), cursor.getString(bundleNameIndex), cursor.getString(iconPathIndex), cursor.getString(descriptionIndex), cursor.getInt(isProIndex) != 0, cursor.getInt(innerOrderIndex));
                stickerBundle.userCount = cursor.getInt(userCountIndex);
                stickerBundle.downloadState = cursor.getInt(downloadStatusIndex);
                // selected comes from is_new_or_update; a stored nonzero value such as 1 marks the
                // bundle selected.
                stickerBundle.selected = cursor.getInt(newOrUpdateIndex) != 0;
                arrayList.add(stickerBundle);
            }
            return arrayList;
        }
        finally {
            // Closes the cursor on both a normal return and an exception; the statement stays
            // open.
            cursor.close();
        }
    }

    /**
     * Kind 10's copy of the same bundle mapping; it differs from loadStickersFirst only in
     * declaring the column indexes as final locals inside the try.
     */
    private final Object loadStickersSecond() {
        final Cursor cursor = DBUtil.query(this.dao.database, this.statement, false);
        try {
            final int stickerIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sticker_id");
            final int categoryNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "category_name");
            final int bundleTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bundle_type");
            final int bundleNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bundle_name");
            final int iconPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "icon_path");
            final int descriptionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "description");
            final int isProIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_pro");
            final int innerOrderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "inner_order");
            final int userCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "user_count");
            final int downloadStatusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "download_status");
            final int newOrUpdateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_new_or_update");
            // Each run builds a new list, so subscribers receive a separate ArrayList per
            // emission, not an updated one.
            final ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                final StickerBundle stickerBundle = new StickerBundle(cursor.getInt(stickerIdIndex), cursor.getString(categoryNameIndex), cursor.getString(bundleTypeIndex), cursor.getString(bundleNameIndex), cursor.getString(iconPathIndex), cursor.getString(descriptionIndex), cursor.getInt(isProIndex) != 0, cursor.getInt(innerOrderIndex));
                stickerBundle.userCount = cursor.getInt(userCountIndex);
                stickerBundle.downloadState = cursor.getInt(downloadStatusIndex);
                stickerBundle.selected = cursor.getInt(newOrUpdateIndex) != 0;
                arrayList.add(stickerBundle);
            }
            return arrayList;
        }
        finally {
            // Only the cursor is closed; for kind 10, finalize() releases the statement.
            cursor.close();
        }
    }

    /**
     * Kind 11, used by StickerDao.getStickersByCategory. The statement already filters by
     * category_name and sorts by inner_order descending, and this method keeps that cursor order.
     */
    private final Object loadStickersThird() {
        final Cursor cursor = DBUtil.query(this.dao.database, this.statement, false);
        try {
            final int stickerIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sticker_id");
            final int categoryNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "category_name");
            final int bundleTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bundle_type");
            final int bundleNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bundle_name");
            final int iconPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "icon_path");
            final int descriptionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "description");
            final int isProIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_pro");
            final int innerOrderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "inner_order");
            final int userCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "user_count");
            final int downloadStatusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "download_status");
            final int newOrUpdateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_new_or_update");
            final ArrayList arrayList = new ArrayList(cursor.getCount());
            // Rows are appended in cursor order, so inner_order values 5, 4, 2 from the database
            // stay 5, 4, 2 in the list.
            while (cursor.moveToNext()) {
                final StickerBundle stickerBundle = new StickerBundle(cursor.getInt(stickerIdIndex), cursor.getString(categoryNameIndex), cursor.getString(bundleTypeIndex), cursor.getString(bundleNameIndex), cursor.getString(iconPathIndex), cursor.getString(descriptionIndex), cursor.getInt(isProIndex) != 0, cursor.getInt(innerOrderIndex));
                stickerBundle.userCount = cursor.getInt(userCountIndex);
                stickerBundle.downloadState = cursor.getInt(downloadStatusIndex);
                stickerBundle.selected = cursor.getInt(newOrUpdateIndex) != 0;
                arrayList.add(stickerBundle);
            }
            return arrayList;
        }
        finally {
            // The bound category stays in the open statement, so the flow can rerun the same
            // filter after later stickerBean changes.
            cursor.close();
        }
    }

    /**
     * Every branch opens its own cursor on the shared statement and returns a newly built
     * ArrayList. A row that fails to map throws out of the branch before anything is returned, and
     * the cursor is still closed.
     */
    @Override // java.util.concurrent.Callable
    public Object call() {
        switch (kind) {
            // Category mapping that keeps the statement for repeated runs, as
            // StickerDao.getCategories needs.
            case 0:
                Cursor cursor = DBUtil.query(this.dao.database, this.statement, false);
                try {
                    // A missing column makes CursorUtil throw IllegalArgumentException before the
                    // loop starts.
                    int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                    int categoryOrderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "category_order");
                    int stickerCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sticker_count");
                    int newOrUpdateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_new_or_update");
                    // Zero rows give an empty list, so a cleared category table emits an empty
                    // list rather than nothing.
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // Constructor order differs from lookup order: name, category_order,
                        // sticker_count, then title last. A row with category_order 2 and
                        // sticker_count 7 becomes StickerCategory(name, 2, 7, title).
                        final StickerCategory stickerCategory = new StickerCategory(cursor.getString(nameIndex), cursor.getInt(categoryOrderIndex), cursor.getInt(stickerCountIndex), cursor.getString(titleIndex));
                        // Any nonzero is_new_or_update marks the category selected.
                        stickerCategory.selected = cursor.getInt(newOrUpdateIndex) != 0;
                        arrayList.add(stickerCategory);
                    }
                    return arrayList;
                } finally {
                    // Only the cursor closes here; finalize() releases the statement for kind 0.
                    cursor.close();
                }
            // Same category mapping as case 0, but for one use only: the finally block releases
            // the statement, so this instance must not be called again.
            case 1:
                final AppDatabase_Impl database2 = this.dao.database;
                final RoomSQLiteQuery query2 = this.statement;
                // Held in locals so the finally block releases the same query that was run.
                Cursor cursor2 = DBUtil.query(database2, query2, false);
                try {
                    int nameIndex2 = CursorUtil.getColumnIndexOrThrow(cursor2, "name");
                    int titleIndex2 = CursorUtil.getColumnIndexOrThrow(cursor2, "title");
                    int categoryOrderIndex2 = CursorUtil.getColumnIndexOrThrow(cursor2, "category_order");
                    int stickerCountIndex2 = CursorUtil.getColumnIndexOrThrow(cursor2, "sticker_count");
                    int newOrUpdateIndex2 = CursorUtil.getColumnIndexOrThrow(cursor2, "is_new_or_update");
                    ArrayList arrayList2 = new ArrayList(cursor2.getCount());
                    while (cursor2.moveToNext()) {
                        final StickerCategory stickerCategory2 = new StickerCategory(cursor2.getString(nameIndex2), cursor2.getInt(categoryOrderIndex2), cursor2.getInt(stickerCountIndex2), cursor2.getString(titleIndex2));
                        stickerCategory2.selected = cursor2.getInt(newOrUpdateIndex2) != 0;
                        arrayList2.add(stickerCategory2);
                    }
                    return arrayList2;
                } finally {
                    // The cursor is closed before the statement is released, so the query is not
                    // returned to the pool while a cursor from it is still open.
                    cursor2.close();
                    query2.release();
                }
            // Bundle mapping for one use only: same columns as the other StickerBundle branches,
            // with the statement released after the cursor closes.
            case 2:
                final AppDatabase_Impl database3 = this.dao.database;
                final RoomSQLiteQuery query3 = this.statement;
                Cursor cursor3 = DBUtil.query(database3, query3, false);
                try {
                    int stickerIdIndex3 = CursorUtil.getColumnIndexOrThrow(cursor3, "sticker_id");
                    int categoryNameIndex3 = CursorUtil.getColumnIndexOrThrow(cursor3, "category_name");
                    int bundleTypeIndex3 = CursorUtil.getColumnIndexOrThrow(cursor3, "bundle_type");
                    int bundleNameIndex3 = CursorUtil.getColumnIndexOrThrow(cursor3, "bundle_name");
                    int iconPathIndex3 = CursorUtil.getColumnIndexOrThrow(cursor3, "icon_path");
                    int descriptionIndex3 = CursorUtil.getColumnIndexOrThrow(cursor3, "description");
                    int isProIndex3 = CursorUtil.getColumnIndexOrThrow(cursor3, "is_pro");
                    int innerOrderIndex3 = CursorUtil.getColumnIndexOrThrow(cursor3, "inner_order");
                    int userCountIndex3 = CursorUtil.getColumnIndexOrThrow(cursor3, "user_count");
                    int downloadStatusIndex3 = CursorUtil.getColumnIndexOrThrow(cursor3, "download_status");
                    int newOrUpdateIndex3 = CursorUtil.getColumnIndexOrThrow(cursor3, "is_new_or_update");
                    // Presized to the row count; zero rows return an empty list.
                    ArrayList arrayList3 = new ArrayList(cursor3.getCount());
                    while (cursor3.moveToNext()) {
                        final StickerBundle stickerBundle = new StickerBundle(cursor3.getInt(stickerIdIndex3), cursor3.getString(categoryNameIndex3), cursor3.getString(bundleTypeIndex3), cursor3.getString(bundleNameIndex3), cursor3.getString(iconPathIndex3), cursor3.getString(descriptionIndex3), cursor3.getInt(isProIndex3) != 0, cursor3.getInt(innerOrderIndex3));
                        stickerBundle.userCount = cursor3.getInt(userCountIndex3);
                        stickerBundle.downloadState = cursor3.getInt(downloadStatusIndex3);
                        stickerBundle.selected = cursor3.getInt(newOrUpdateIndex3) != 0;
                        arrayList3.add(stickerBundle);
                    }
                    return arrayList3;
                } finally {
                    cursor3.close();
                    // finalize() has no case for kind 2, so this is the only release of its
                    // statement.
                    query3.release();
                }
            // Kinds 3 to 8 and the default branch share this bundle mapping, and each leaves the
            // statement open for finalize().
            case 3:
                Cursor cursor4 = DBUtil.query(this.dao.database, this.statement, false);
                try {
                    int stickerIdIndex4 = CursorUtil.getColumnIndexOrThrow(cursor4, "sticker_id");
                    int categoryNameIndex4 = CursorUtil.getColumnIndexOrThrow(cursor4, "category_name");
                    int bundleTypeIndex4 = CursorUtil.getColumnIndexOrThrow(cursor4, "bundle_type");
                    int bundleNameIndex4 = CursorUtil.getColumnIndexOrThrow(cursor4, "bundle_name");
                    int iconPathIndex4 = CursorUtil.getColumnIndexOrThrow(cursor4, "icon_path");
                    int descriptionIndex4 = CursorUtil.getColumnIndexOrThrow(cursor4, "description");
                    int isProIndex4 = CursorUtil.getColumnIndexOrThrow(cursor4, "is_pro");
                    int innerOrderIndex4 = CursorUtil.getColumnIndexOrThrow(cursor4, "inner_order");
                    int userCountIndex4 = CursorUtil.getColumnIndexOrThrow(cursor4, "user_count");
                    int downloadStatusIndex4 = CursorUtil.getColumnIndexOrThrow(cursor4, "download_status");
                    int newOrUpdateIndex4 = CursorUtil.getColumnIndexOrThrow(cursor4, "is_new_or_update");
                    // One new list per run; earlier emissions keep their own lists.
                    ArrayList arrayList4 = new ArrayList(cursor4.getCount());
                    while (cursor4.moveToNext()) {
                        final StickerBundle stickerBundle2 = new StickerBundle(cursor4.getInt(stickerIdIndex4), cursor4.getString(categoryNameIndex4), cursor4.getString(bundleTypeIndex4), cursor4.getString(bundleNameIndex4), cursor4.getString(iconPathIndex4), cursor4.getString(descriptionIndex4), cursor4.getInt(isProIndex4) != 0, cursor4.getInt(innerOrderIndex4));
                        stickerBundle2.userCount = cursor4.getInt(userCountIndex4);
                        stickerBundle2.downloadState = cursor4.getInt(downloadStatusIndex4);
                        stickerBundle2.selected = cursor4.getInt(newOrUpdateIndex4) != 0;
                        arrayList4.add(stickerBundle2);
                    }
                    return arrayList4;
                } finally {
                    // No release: the statement must survive for the next run of this same
                    // callable.
                    cursor4.close();
                }
            // Kind 4 backs StickerDao.getStickerFlow over every stickerBean row. Room invokes
            // call() again after each stickerBean change and reuses this unfiltered statement.
            case 4:
                Cursor cursor5 = DBUtil.query(this.dao.database, this.statement, false);
                try {
                    int stickerIdIndex5 = CursorUtil.getColumnIndexOrThrow(cursor5, "sticker_id");
                    int categoryNameIndex5 = CursorUtil.getColumnIndexOrThrow(cursor5, "category_name");
                    int bundleTypeIndex5 = CursorUtil.getColumnIndexOrThrow(cursor5, "bundle_type");
                    int bundleNameIndex5 = CursorUtil.getColumnIndexOrThrow(cursor5, "bundle_name");
                    int iconPathIndex5 = CursorUtil.getColumnIndexOrThrow(cursor5, "icon_path");
                    int descriptionIndex5 = CursorUtil.getColumnIndexOrThrow(cursor5, "description");
                    int isProIndex5 = CursorUtil.getColumnIndexOrThrow(cursor5, "is_pro");
                    int innerOrderIndex5 = CursorUtil.getColumnIndexOrThrow(cursor5, "inner_order");
                    int userCountIndex5 = CursorUtil.getColumnIndexOrThrow(cursor5, "user_count");
                    int downloadStatusIndex5 = CursorUtil.getColumnIndexOrThrow(cursor5, "download_status");
                    // is_new_or_update feeds selected here, as in every bundle branch.
                    int newOrUpdateIndex5 = CursorUtil.getColumnIndexOrThrow(cursor5, "is_new_or_update");
                    ArrayList arrayList5 = new ArrayList(cursor5.getCount());
                    while (cursor5.moveToNext()) {
                        final StickerBundle stickerBundle3 = new StickerBundle(cursor5.getInt(stickerIdIndex5), cursor5.getString(categoryNameIndex5), cursor5.getString(bundleTypeIndex5), cursor5.getString(bundleNameIndex5), cursor5.getString(iconPathIndex5), cursor5.getString(descriptionIndex5), cursor5.getInt(isProIndex5) != 0, cursor5.getInt(innerOrderIndex5));
                        stickerBundle3.userCount = cursor5.getInt(userCountIndex5);
                        stickerBundle3.downloadState = cursor5.getInt(downloadStatusIndex5);
                        stickerBundle3.selected = cursor5.getInt(newOrUpdateIndex5) != 0;
                        arrayList5.add(stickerBundle3);
                    }
                    return arrayList5;
                } finally {
                    cursor5.close();
                }
            // Same mapping and release rule as case 3.
            case 5:
                Cursor cursor6 = DBUtil.query(this.dao.database, this.statement, false);
                try {
                    int stickerIdIndex6 = CursorUtil.getColumnIndexOrThrow(cursor6, "sticker_id");
                    int categoryNameIndex6 = CursorUtil.getColumnIndexOrThrow(cursor6, "category_name");
                    int bundleTypeIndex6 = CursorUtil.getColumnIndexOrThrow(cursor6, "bundle_type");
                    int bundleNameIndex6 = CursorUtil.getColumnIndexOrThrow(cursor6, "bundle_name");
                    int iconPathIndex6 = CursorUtil.getColumnIndexOrThrow(cursor6, "icon_path");
                    int descriptionIndex6 = CursorUtil.getColumnIndexOrThrow(cursor6, "description");
                    int isProIndex6 = CursorUtil.getColumnIndexOrThrow(cursor6, "is_pro");
                    int innerOrderIndex6 = CursorUtil.getColumnIndexOrThrow(cursor6, "inner_order");
                    int userCountIndex6 = CursorUtil.getColumnIndexOrThrow(cursor6, "user_count");
                    int downloadStatusIndex6 = CursorUtil.getColumnIndexOrThrow(cursor6, "download_status");
                    int newOrUpdateIndex6 = CursorUtil.getColumnIndexOrThrow(cursor6, "is_new_or_update");
                    ArrayList arrayList6 = new ArrayList(cursor6.getCount());
                    while (cursor6.moveToNext()) {
                        final StickerBundle stickerBundle4 = new StickerBundle(cursor6.getInt(stickerIdIndex6), cursor6.getString(categoryNameIndex6), cursor6.getString(bundleTypeIndex6), cursor6.getString(bundleNameIndex6), cursor6.getString(iconPathIndex6), cursor6.getString(descriptionIndex6), cursor6.getInt(isProIndex6) != 0, cursor6.getInt(innerOrderIndex6));
                        stickerBundle4.userCount = cursor6.getInt(userCountIndex6);
                        stickerBundle4.downloadState = cursor6.getInt(downloadStatusIndex6);
                        stickerBundle4.selected = cursor6.getInt(newOrUpdateIndex6) != 0;
                        arrayList6.add(stickerBundle4);
                    }
                    return arrayList6;
                } finally {
                    // Cursor only; finalize() handles the statement for kind 5.
                    cursor6.close();
                }
            // Same mapping and release rule as case 3; is_pro and is_new_or_update are treated as
            // true for any nonzero value.
            case 6:
                Cursor cursor7 = DBUtil.query(this.dao.database, this.statement, false);
                try {
                    int stickerIdIndex7 = CursorUtil.getColumnIndexOrThrow(cursor7, "sticker_id");
                    int categoryNameIndex7 = CursorUtil.getColumnIndexOrThrow(cursor7, "category_name");
                    int bundleTypeIndex7 = CursorUtil.getColumnIndexOrThrow(cursor7, "bundle_type");
                    int bundleNameIndex7 = CursorUtil.getColumnIndexOrThrow(cursor7, "bundle_name");
                    int iconPathIndex7 = CursorUtil.getColumnIndexOrThrow(cursor7, "icon_path");
                    int descriptionIndex7 = CursorUtil.getColumnIndexOrThrow(cursor7, "description");
                    int isProIndex7 = CursorUtil.getColumnIndexOrThrow(cursor7, "is_pro");
                    int innerOrderIndex7 = CursorUtil.getColumnIndexOrThrow(cursor7, "inner_order");
                    int userCountIndex7 = CursorUtil.getColumnIndexOrThrow(cursor7, "user_count");
                    int downloadStatusIndex7 = CursorUtil.getColumnIndexOrThrow(cursor7, "download_status");
                    int newOrUpdateIndex7 = CursorUtil.getColumnIndexOrThrow(cursor7, "is_new_or_update");
                    ArrayList arrayList7 = new ArrayList(cursor7.getCount());
                    while (cursor7.moveToNext()) {
                        final StickerBundle stickerBundle5 = new StickerBundle(cursor7.getInt(stickerIdIndex7), cursor7.getString(categoryNameIndex7), cursor7.getString(bundleTypeIndex7), cursor7.getString(bundleNameIndex7), cursor7.getString(iconPathIndex7), cursor7.getString(descriptionIndex7), cursor7.getInt(isProIndex7) != 0, cursor7.getInt(innerOrderIndex7));
                        stickerBundle5.userCount = cursor7.getInt(userCountIndex7);
                        stickerBundle5.downloadState = cursor7.getInt(downloadStatusIndex7);
                        stickerBundle5.selected = cursor7.getInt(newOrUpdateIndex7) != 0;
                        arrayList7.add(stickerBundle5);
                    }
                    return arrayList7;
                } finally {
                    // Cursor only; finalize() releases the statement for kind 6.
                    cursor7.close();
                }
            // Same mapping and release rule as case 3.
            case 7:
                Cursor cursor8 = DBUtil.query(this.dao.database, this.statement, false);
                try {
                    int stickerIdIndex8 = CursorUtil.getColumnIndexOrThrow(cursor8, "sticker_id");
                    int categoryNameIndex8 = CursorUtil.getColumnIndexOrThrow(cursor8, "category_name");
                    int bundleTypeIndex8 = CursorUtil.getColumnIndexOrThrow(cursor8, "bundle_type");
                    int bundleNameIndex8 = CursorUtil.getColumnIndexOrThrow(cursor8, "bundle_name");
                    int iconPathIndex8 = CursorUtil.getColumnIndexOrThrow(cursor8, "icon_path");
                    int descriptionIndex8 = CursorUtil.getColumnIndexOrThrow(cursor8, "description");
                    int isProIndex8 = CursorUtil.getColumnIndexOrThrow(cursor8, "is_pro");
                    int innerOrderIndex8 = CursorUtil.getColumnIndexOrThrow(cursor8, "inner_order");
                    int userCountIndex8 = CursorUtil.getColumnIndexOrThrow(cursor8, "user_count");
                    int downloadStatusIndex8 = CursorUtil.getColumnIndexOrThrow(cursor8, "download_status");
                    int newOrUpdateIndex8 = CursorUtil.getColumnIndexOrThrow(cursor8, "is_new_or_update");
                    ArrayList arrayList8 = new ArrayList(cursor8.getCount());
                    while (cursor8.moveToNext()) {
                        final StickerBundle stickerBundle6 = new StickerBundle(cursor8.getInt(stickerIdIndex8), cursor8.getString(categoryNameIndex8), cursor8.getString(bundleTypeIndex8), cursor8.getString(bundleNameIndex8), cursor8.getString(iconPathIndex8), cursor8.getString(descriptionIndex8), cursor8.getInt(isProIndex8) != 0, cursor8.getInt(innerOrderIndex8));
                        stickerBundle6.userCount = cursor8.getInt(userCountIndex8);
                        stickerBundle6.downloadState = cursor8.getInt(downloadStatusIndex8);
                        stickerBundle6.selected = cursor8.getInt(newOrUpdateIndex8) != 0;
                        arrayList8.add(stickerBundle6);
                    }
                    return arrayList8;
                } finally {
                    // Cursor only; finalize() releases the statement for kind 7.
                    cursor8.close();
                }
            // Same mapping and release rule as case 3; rows keep the order the SQL gives them.
            case 8:
                Cursor cursor9 = DBUtil.query(this.dao.database, this.statement, false);
                try {
                    int stickerIdIndex9 = CursorUtil.getColumnIndexOrThrow(cursor9, "sticker_id");
                    int categoryNameIndex9 = CursorUtil.getColumnIndexOrThrow(cursor9, "category_name");
                    int bundleTypeIndex9 = CursorUtil.getColumnIndexOrThrow(cursor9, "bundle_type");
                    int bundleNameIndex9 = CursorUtil.getColumnIndexOrThrow(cursor9, "bundle_name");
                    int iconPathIndex9 = CursorUtil.getColumnIndexOrThrow(cursor9, "icon_path");
                    int descriptionIndex9 = CursorUtil.getColumnIndexOrThrow(cursor9, "description");
                    int isProIndex9 = CursorUtil.getColumnIndexOrThrow(cursor9, "is_pro");
                    int innerOrderIndex9 = CursorUtil.getColumnIndexOrThrow(cursor9, "inner_order");
                    int userCountIndex9 = CursorUtil.getColumnIndexOrThrow(cursor9, "user_count");
                    int downloadStatusIndex9 = CursorUtil.getColumnIndexOrThrow(cursor9, "download_status");
                    int newOrUpdateIndex9 = CursorUtil.getColumnIndexOrThrow(cursor9, "is_new_or_update");
                    ArrayList arrayList9 = new ArrayList(cursor9.getCount());
                    while (cursor9.moveToNext()) {
                        final StickerBundle stickerBundle7 = new StickerBundle(cursor9.getInt(stickerIdIndex9), cursor9.getString(categoryNameIndex9), cursor9.getString(bundleTypeIndex9), cursor9.getString(bundleNameIndex9), cursor9.getString(iconPathIndex9), cursor9.getString(descriptionIndex9), cursor9.getInt(isProIndex9) != 0, cursor9.getInt(innerOrderIndex9));
                        stickerBundle7.userCount = cursor9.getInt(userCountIndex9);
                        stickerBundle7.downloadState = cursor9.getInt(downloadStatusIndex9);
                        stickerBundle7.selected = cursor9.getInt(newOrUpdateIndex9) != 0;
                        arrayList9.add(stickerBundle7);
                    }
                    return arrayList9;
                } finally {
                    // Cursor only; finalize() releases the statement for kind 8.
                    cursor9.close();
                }
            // Kinds 9 to 11 delegate to private helpers with identical mapping; each still leaves
            // the statement for finalize().
            case 9:
                return loadStickersFirst();
            case 10:
                return loadStickersSecond();
            // Kind 11 is the per-category query that StickerDao.getStickersByCategory builds,
            // sorted by inner_order descending.
            case 11:
                return loadStickersThird();
            // Any kind without its own case, including 12, takes the bundle mapping and leaves the
            // statement open.
            default:
                Cursor cursor10 = DBUtil.query(this.dao.database, this.statement, false);
                try {
                    // Looked up by name on each run, so the same statement may return its columns
                    // in any order.
                    int stickerIdIndex10 = CursorUtil.getColumnIndexOrThrow(cursor10, "sticker_id");
                    int categoryNameIndex10 = CursorUtil.getColumnIndexOrThrow(cursor10, "category_name");
                    int bundleTypeIndex10 = CursorUtil.getColumnIndexOrThrow(cursor10, "bundle_type");
                    int bundleNameIndex10 = CursorUtil.getColumnIndexOrThrow(cursor10, "bundle_name");
                    int iconPathIndex10 = CursorUtil.getColumnIndexOrThrow(cursor10, "icon_path");
                    int descriptionIndex10 = CursorUtil.getColumnIndexOrThrow(cursor10, "description");
                    int isProIndex10 = CursorUtil.getColumnIndexOrThrow(cursor10, "is_pro");
                    int innerOrderIndex10 = CursorUtil.getColumnIndexOrThrow(cursor10, "inner_order");
                    int userCountIndex10 = CursorUtil.getColumnIndexOrThrow(cursor10, "user_count");
                    int downloadStatusIndex10 = CursorUtil.getColumnIndexOrThrow(cursor10, "download_status");
                    int newOrUpdateIndex10 = CursorUtil.getColumnIndexOrThrow(cursor10, "is_new_or_update");
                    // Presized to the row count; an empty table gives an empty list.
                    ArrayList arrayList10 = new ArrayList(cursor10.getCount());
                    while (cursor10.moveToNext()) {
                        final StickerBundle stickerBundle8 = new StickerBundle(cursor10.getInt(stickerIdIndex10), cursor10.getString(categoryNameIndex10), cursor10.getString(bundleTypeIndex10), cursor10.getString(bundleNameIndex10), cursor10.getString(iconPathIndex10), cursor10.getString(descriptionIndex10), cursor10.getInt(isProIndex10) != 0, cursor10.getInt(innerOrderIndex10));
                        stickerBundle8.userCount = cursor10.getInt(userCountIndex10);
                        stickerBundle8.downloadState = cursor10.getInt(downloadStatusIndex10);
                        stickerBundle8.selected = cursor10.getInt(newOrUpdateIndex10) != 0;
                        arrayList10.add(stickerBundle8);
                    }
                    return arrayList10;
                } finally {
                    // Only the cursor is closed here; the statement stays open.
                    cursor10.close();
                }
        }
    }
}
