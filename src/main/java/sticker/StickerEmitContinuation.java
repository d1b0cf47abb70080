/*
 * Room open-helper delegate for schema version 1 of the editor database. It creates and drops the
 * BackgroundGroup and Background tables, and on each open hands the connection to the database's
 * invalidation tracker. Room calls createAllTables when the database file is new.
 */
package sticker;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.fenvaro.lib.photos.editor.data.EditorDatabase;

/**
 * The editor database's schema (version 1): the background groups and their backgrounds.
 */
public final class StickerEmitContinuation extends RoomOpenHelper.Delegate {
    public final RoomDatabase database;

    public StickerEmitContinuation(RoomDatabase database) {
        // 1 is the schema version that Room compares with the version stored in the file.
        super(1);
        this.database = database;
    }

    @Override
    public void createAllTables(SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS 'BackgroundGroup' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, 'name' TEXT,'icon' TEXT)");
        // groupName is plain text with no foreign key, so backgrounds refer to groups only by name
        // and nothing cascades.
        db.execSQL("CREATE TABLE IF NOT EXISTS 'Background' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, 'name' TEXT,'icon' TEXT,'highRes' TEXT,'groupName' TEXT,'type' TEXT,'localPath' TEXT)");
    }

    @Override
    public void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS 'BackgroundGroup'");
        db.execSQL("DROP TABLE IF EXISTS 'Background'");
    }

    @Override
    public void onCreate(SupportSQLiteDatabase db) {
    }

    @Override
    public void onOpen(SupportSQLiteDatabase db) {
        ((EditorDatabase) database).initInvalidationTracker(db);
    }
}
