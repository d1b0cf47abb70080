package adapters;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteQuery;

/**
 * Shared editor settings (whether overlays are on, the default edit type, the shops' style) and
 * Room's query helper for the DAOs.
 */
public final class DBUtil {
    public static boolean overlayEnabled = true;
    public static String defaultEditType = "single";
    public static String shopStyleType = "DEFAULT";
    public static final String FREE_BACKGROUND_TYPE = "DEFAULT";

    /** Read by the gallery's picker when it loads media and on back. */
    public Object cGalleryCallback;

    private static final DBUtil INSTANCE = new DBUtil();

    /** The one holder of these settings; the gallery opens the editor only when it is there. */
    public static DBUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Makes the settings ready before a screen reads them: calling it loads this class, which sets
     * the statics and the one instance. Nothing else needs preparing.
     */
    public static void prepare() {
    }

    public static Cursor query(RoomDatabase db, SupportSQLiteQuery query, boolean maybeCopy) {
        return androidx.room.util.DBUtil.query(db, query, maybeCopy);
    }
}
