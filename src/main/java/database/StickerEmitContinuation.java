/*
 * Builds the download database's tables from the TABLES map by reflecting on each row class, and
 * drops them by the same names. Room calls createAllTables and dropAllTables through the
 * RoomOpenHelper.Delegate. onOpen then hands the opened database to the invalidation tracker, so
 * the RoomDatabase given to the constructor must be a DownLoadDatabase. Adding a table means
 * adding one map entry. Its columns then follow from the public fields of the class in that entry.
 */
package database;

import com.fenvaro.lib.photos.download.data.DownLoadDatabase;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;

import app.download.CutoutBackground;
import app.download.CutoutStencil;
import model.BaseStickerItem;
import model.PosterStickerItem;
import model.SplicingStickerItem;
import model.StickerGroup;
import model.StickerItem;

/**
 * The download database's schema (version 11): each table has a column for each public field of
 * its row class (whole numbers and flags INTEGER, text TEXT), keyed by id. Group tables take the
 * StickerGroup row, the other sets' item tables the plain shop item.
 */
public final class StickerEmitContinuation extends RoomOpenHelper.Delegate {

    /**
     * A LinkedHashMap keeps insertion order, so tables are created and dropped in the order of the
     * puts below. Tables that map to the same class, such as every group table mapping to
     * StickerGroup, get identical columns.
     */
    public static final Map<String, Class<?>> TABLES = new LinkedHashMap<>();

    static {
        TABLES.put("Sticker", StickerItem.class);
        TABLES.put("StickerGroup", StickerGroup.class);
        TABLES.put("FreeGroup", StickerGroup.class);
        TABLES.put("FreeSticker", StickerItem.class);
        TABLES.put("PosterGroup", StickerGroup.class);
        TABLES.put("PosterSticker", PosterStickerItem.class);
        TABLES.put("SplicingGroup", StickerGroup.class);
        TABLES.put("SplicingSticker", SplicingStickerItem.class);
        TABLES.put("CutoutBackgroundGroup", StickerGroup.class);
        TABLES.put("CutoutBackground", CutoutBackground.class);
        TABLES.put("CutoutStencil", CutoutStencil.class);
        TABLES.put("CutoutStencilGroup", StickerGroup.class);
        TABLES.put("Mosaic", BaseStickerItem.class);
        TABLES.put("MosaicGroup", StickerGroup.class);
        TABLES.put("Font", BaseStickerItem.class);
        TABLES.put("FontGroup", StickerGroup.class);
    }

    public final RoomDatabase database;

    public StickerEmitContinuation(RoomDatabase database) {
        super(11);
        this.database = database;
    }

    @Override
    public void createAllTables(SupportSQLiteDatabase db) {
        for (Map.Entry<String, Class<?>> table : TABLES.entrySet()) {
            // Every table starts with an id INTEGER PRIMARY KEY NOT NULL column. Names are wrapped
            // in backticks so they are quoted in the SQL.
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS `" + table.getKey() + "` (`id` INTEGER PRIMARY KEY NOT NULL");
            // getFields returns public fields, including inherited ones, in no order that Java
            // guarantees. Static fields are skipped, and so is a field named id, so that id is not
            // declared twice.
            for (Field field : table.getValue().getFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.getName().equals("id")) {
                    continue;
                }
                // Only String becomes TEXT, and TEXT is nullable. Every other type becomes INTEGER
                // NOT NULL DEFAULT 0. For example, a String name and an int count add ", `name`
                // TEXT, `count` INTEGER NOT NULL DEFAULT 0".
                sql.append(", `").append(field.getName()).append(field.getType() == String.class ? "` TEXT" : "` INTEGER NOT NULL DEFAULT 0");
            }
            // A class with no qualifying fields yields a table with only the id column.
            db.execSQL(sql.append(")").toString());
        }
    }

    @Override
    public void dropAllTables(SupportSQLiteDatabase db) {
        for (String table : TABLES.keySet()) {
            // IF EXISTS lets the drop succeed even for tables that were never created.
            db.execSQL("DROP TABLE IF EXISTS `" + table + "`");
        }
    }

    @Override
    public void onCreate(SupportSQLiteDatabase db) {
    }

    @Override
    public void onOpen(SupportSQLiteDatabase db) {
        ((DownLoadDatabase) database).initInvalidationTracker(db);
    }
}
