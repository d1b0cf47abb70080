package Ac;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Content resolver helpers for turning a content Uri into a filesystem path.
 */
public final class ContentPaths {

    /**
     * Returns the _data column (the file path) of the first row that the query gives, or null when
     * there is no row.
     */
    public static String queryDataPath(Context context, Uri uri, String selection, String[] selectionArgs) {
        String column = MediaStore.MediaColumns.DATA;
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, selection, selectionArgs, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(column));
            }
        }
        return null;
    }
}
