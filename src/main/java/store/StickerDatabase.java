/*
 * Reads and writes the sticker group and sticker tables through Room without generated DAO code.
 * The constructor builds insert, update and delete adapters once, from column lists that columns
 * finds by reflection. Lookups bind a single argument into a pooled query, turn each cursor row
 * into an object with MosaicQuery.read, and release the query. Each write method here refuses to
 * run on a thread holding a suspending transaction, then runs its adapter inside a Room
 * transaction.
 */
package store;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.download.MosaicQuery;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import model.StickerGroup;
import model.StickerItem;

/**
 * The download database's StickerGroup and Sticker tables as the sticker config and the group
 * download read and write them. A row's columns are the public fields of its class, as
 * database.StickerEmitContinuation creates them; rows are keyed by id.
 */
public final class StickerDatabase {

    public final RoomDatabase roomDatabase;
    public final EntityInsertionAdapter<StickerGroup> groupInsertionAdapter;
    public final EntityInsertionAdapter<StickerItem> itemInsertionAdapter;
    /**
     * Deletion and update share one adapter type; only their SQL and binding tell them apart.
     */
    public final EntityDeletionOrUpdateAdapter<StickerGroup> groupDeletionAdapter;
    public final EntityDeletionOrUpdateAdapter<StickerGroup> groupUpdateAdapter;
    public final EntityDeletionOrUpdateAdapter<StickerItem> itemDeletionAdapter;
    public final EntityDeletionOrUpdateAdapter<StickerItem> itemUpdateAdapter;

    /**
     * Insert and update take their column lists from the row class now. The deletion adapters need
     * no class, because they look up id on each row when they bind it.
     */
    public StickerDatabase(RoomDatabase roomDatabase) {
        this.roomDatabase = roomDatabase;
        groupInsertionAdapter = insertion("StickerGroup", StickerGroup.class);
        itemInsertionAdapter = insertion("Sticker", StickerItem.class);
        groupDeletionAdapter = deletion("StickerGroup");
        itemDeletionAdapter = deletion("Sticker");
        groupUpdateAdapter = update("StickerGroup", StickerGroup.class);
        itemUpdateAdapter = update("Sticker", StickerItem.class);
    }

    public StickerGroup getGroupById(long id) {
        return (StickerGroup) first(query("SELECT * FROM StickerGroup WHERE id = ?", id), StickerGroup.class);
    }

    /**
     * Returns null when no row matches. When several groups share a name, it returns whichever the
     * cursor yields first, since the query sets no order.
     */
    public StickerGroup getGroupByName(String name) {
        return (StickerGroup) first(query("SELECT * FROM StickerGroup WHERE name = ?", name), StickerGroup.class);
    }

    public StickerItem getItemById(long id) {
        return (StickerItem) first(query("SELECT * FROM Sticker WHERE id = ?", id), StickerItem.class);
    }

    @SuppressWarnings("unchecked")
    public List<StickerItem> getItemsByGroup(String groupName) {
        // The cast goes through List<?> because rows returns List<Object>; the rows come back in
        // ascending position.
        return (List<StickerItem>) (List<?>) rows(query("SELECT * FROM Sticker WHERE groupName = ? ORDER BY position", groupName), StickerItem.class);
    }

    public void insertGroups(List<StickerGroup> groups) {
        roomDatabase.assertNotSuspendingTransaction();
        // The insert is INSERT OR ABORT, so a group whose id is already stored throws. The
        // transaction then rolls back, and no group from the list is kept.
        roomDatabase.runInTransaction(() -> groupInsertionAdapter.insert(groups));
    }

    public void updateGroups(List<StickerGroup> groups) {
        roomDatabase.assertNotSuspendingTransaction();
        // handleMultiple runs the UPDATE once per group; a group whose id has no row changes
        // nothing.
        roomDatabase.runInTransaction(() -> groupUpdateAdapter.handleMultiple(groups));
    }

    public void updateItems(List<StickerItem> items) {
        roomDatabase.assertNotSuspendingTransaction();
        roomDatabase.runInTransaction(() -> itemUpdateAdapter.handleMultiple(items));
    }

    public void updateItem(StickerItem item) {
        roomDatabase.assertNotSuspendingTransaction();
        roomDatabase.runInTransaction(() -> itemUpdateAdapter.handle(item));
    }

    /**
     * Binds only placeholder 1. For example, getItemById(5) boxes 5 into a Long and binds it as an
     * integer. Any argument that is neither null nor a Long is cast to String, so another type
     * throws ClassCastException.
     */
    private RoomSQLiteQuery query(String sql, Object arg) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, 1);
        if (arg == null) {
            query.bindNull(1);
        } else if (arg instanceof Long) {
            query.bindLong(1, (Long) arg);
        } else {
            query.bindString(1, (String) arg);
        }
        return query;
    }

    private Object first(RoomSQLiteQuery query, Class<?> type) {
        List<Object> rows = rows(query, type);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /**
     * Any exception while reading, including one from MosaicQuery.read, is rethrown as
     * IllegalStateException. The finally returns the query to Room's pool, so the query must not
     * be used afterwards.
     */
    private List<Object> rows(RoomSQLiteQuery query, Class<?> type) {
        roomDatabase.assertNotSuspendingTransaction();
        ArrayList<Object> rows = new ArrayList<>();
        try (Cursor cursor = roomDatabase.query(query, null)) {
            while (cursor.moveToNext()) {
                rows.add(MosaicQuery.read(cursor, type));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        } finally {
            query.release();
        }
        return rows;
    }

    /** The columns of a row class: id first, then its other public fields. */
    static List<Field> columns(Class<?> type) {
        // The adapters build their SQL and bind their values from this same list, so column names
        // and bound values line up whatever order getFields returns them in.
        ArrayList<Field> fields = new ArrayList<>();
        for (Field field : type.getFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            if (field.getName().equals("id")) {
                // Putting id at index 0 is what lets update bind its WHERE value from
                // fields.get(0).
                fields.add(0, field);
            } else {
                fields.add(field);
            }
        }
        return fields;
    }

    /**
     * Booleans are stored as 1 or 0, so true binds 1. Other non-String values are cast to Number
     * and bound as long, so an Integer 3 binds 3L; any other type throws ClassCastException.
     */
    static void bind(SupportSQLiteStatement statement, int index, Field field, Object row) {
        try {
            Object value = field.get(row);
            if (value == null) {
                statement.bindNull(index);
            } else if (value instanceof String) {
                statement.bindString(index, (String) value);
            } else if (value instanceof Boolean) {
                statement.bindLong(index, (Boolean) value ? 1 : 0);
            } else {
                statement.bindLong(index, ((Number) value).longValue());
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private <T> EntityInsertionAdapter<T> insertion(String table, Class<T> type) {
        List<Field> fields = columns(type);
        StringBuilder names = new StringBuilder();
        StringBuilder marks = new StringBuilder();
        for (Field field : fields) {
            // For fields id and name this builds "`id`,`name`" and "?,?".
            names.append(names.length() == 0 ? "`" : ",`").append(field.getName()).append("`");
            marks.append(marks.length() == 0 ? "?" : ",?");
        }
        String sql = "INSERT OR ABORT INTO `" + table + "` (" + names + ") VALUES (" + marks + ")";
        return new EntityInsertionAdapter<T>(roomDatabase) {
            @Override
            protected String createQuery() {
                return sql;
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, T row) {
                // Placeholders count from 1, in the same order as the column names in the SQL.
                for (int i = 0; i < fields.size(); i++) {
                    StickerDatabase.bind(statement, i + 1, fields.get(i), row);
                }
            }
        };
    }

    private <T> EntityDeletionOrUpdateAdapter<T> update(String table, Class<T> type) {
        List<Field> fields = columns(type);
        StringBuilder sets = new StringBuilder();
        for (Field field : fields) {
            // For fields id and name this gives "`id` = ?,`name` = ?", so the update also sets id
            // to its own value.
            sets.append(sets.length() == 0 ? "`" : ",`").append(field.getName()).append("` = ?");
        }
        String sql = "UPDATE OR ABORT `" + table + "` SET " + sets + " WHERE `id` = ?";
        return new EntityDeletionOrUpdateAdapter<T>(roomDatabase) {
            @Override
            protected String createQuery() {
                return sql;
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, T row) {
                for (int i = 0; i < fields.size(); i++) {
                    StickerDatabase.bind(statement, i + 1, fields.get(i), row);
                }
                // The WHERE placeholder comes after every SET placeholder. With three columns,
                // indexes 1 to 3 fill the SET and index 4 takes the id again.
                StickerDatabase.bind(statement, fields.size() + 1, fields.get(0), row);
            }
        };
    }

    private <T> EntityDeletionOrUpdateAdapter<T> deletion(String table) {
        return new EntityDeletionOrUpdateAdapter<T>(roomDatabase) {
            @Override
            protected String createQuery() {
                return "DELETE FROM `" + table + "` WHERE `id` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, T row) {
                try {
                    // The id is read from the row's runtime class at each bind, so any row with a
                    // public id field can be deleted. A row without one throws
                    // IllegalStateException.
                    StickerDatabase.bind(statement, 1, row.getClass().getField("id"), row);
                } catch (NoSuchFieldException e) {
                    throw new IllegalStateException(e);
                }
            }
        };
    }
}
