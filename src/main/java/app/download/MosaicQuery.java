package app.download;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import model.EditorStickerItem;
import model.PosterStickerItem;
import model.SplicingStickerItem;
import model.StickerGroup;
import model.StickerItem;

/**
 * Runs one of the download database's queries for a LiveData of the invalidation tracker and
 * reads its rows into the table's item class, each column into the field of its name. The kind
 * names the query: 0, 1 a StickerGroup by file name; 2 the Sticker rows of a group (as the editor's sticker items); 3, 4
 * StickerGroup lists; 5 the FreeSticker rows; 6, 8 PosterSticker lists, 7 one PosterSticker by
 * file name; 9 the SplicingSticker rows of a group, 10 one by file name; 11 the CutoutBackground
 * rows of a group; 12, 13 CutoutStencil lists; 14 the Mosaic rows (the mosaic tool's patterns). A query by file name gives its first row or null,
 * the others a list.
 */
public final class MosaicQuery implements Callable<Object> {

    public final MosaicDao dao;
    public final RoomSQLiteQuery query;
    public final int kind;

    public MosaicQuery(MosaicDao dao, RoomSQLiteQuery query, int kind) {
        this.dao = dao;
        this.query = query;
        this.kind = kind;
    }

    @Override
    public Object call() throws Exception {
        Class<?> type;
        switch (kind) {
            case 0: case 1: case 3: case 4:
                type = StickerGroup.class;
                break;
            case 6: case 7: case 8:
                type = PosterStickerItem.class;
                break;
            case 9: case 10:
                type = SplicingStickerItem.class;
                break;
            case 11:
                type = CutoutBackground.class;
                break;
            case 12: case 13:
                type = CutoutStencil.class;
                break;
            case 2:
                type = EditorStickerItem.class;
                break;
            case 14:
                type = model.MosaicItem.class;
                break;
            default:
                type = StickerItem.class;
        }
        boolean single = kind == 0 || kind == 1 || kind == 7 || kind == 10;
        ArrayList<Object> rows = new ArrayList<>();
        try (Cursor cursor = dao.database.query(query, null)) {
            while (cursor.moveToNext()) {
                rows.add(read(cursor, type));
            }
        }
        if (single) {
            return rows.isEmpty() ? null : rows.get(0);
        }
        return rows;
    }

    public static Object read(Cursor cursor, Class<?> type) throws Exception {
        Object item = type.getConstructor().newInstance();
        for (int i = 0; i < cursor.getColumnCount(); i++) {
            Field field;
            try {
                field = type.getField(cursor.getColumnName(i));
            } catch (NoSuchFieldException e) {
                continue;
            }
            Class<?> t = field.getType();
            if (cursor.isNull(i)) {
                if (!t.isPrimitive()) {
                    field.set(item, null);
                }
            } else if (t == String.class) {
                field.set(item, cursor.getString(i));
            } else if (t == long.class) {
                field.setLong(item, cursor.getLong(i));
            } else if (t == int.class) {
                field.setInt(item, cursor.getInt(i));
            } else if (t == boolean.class) {
                field.setBoolean(item, cursor.getInt(i) != 0);
            }
        }
        return item;
    }
}
