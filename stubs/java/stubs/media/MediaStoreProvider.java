/*
 * Stand-in for Android's MediaStore provider, which Robolectric does not have: a content provider for
 * the "media" authority (content://media/<volume>/images/media, .../video/media, .../file, each with
 * an /<id> form). It keeps the rows that the app inserts, updates, queries and deletes in one SQLite
 * table, with real files behind them under the external storage directory: an insert makes the file
 * (from _data, or from relative_path and _display_name), openFile opens it, a change of name or
 * relative_path moves it, and a delete removes it. It is registered by the start command and by the
 * tests (Robolectric.setupContentProvider(MediaStoreProvider.class, "media")), never by the manifest.
 * The system's consent requests (MediaStore.createTrashRequest, createWriteRequest, ...) answer with a
 * PendingIntent for MediaRequestActivity, the stand-in of the system's confirmation screen.
 * It also does the device's media scan: a file in shared storage that an app names in an
 * ACTION_MEDIA_SCANNER_SCAN_FILE broadcast or a MediaScannerConnection.scanFile (MediaStore's
 * "scan_file" call) gets its row, as an insert would give it, unless it has one.
 * A query of images/thumbnails (kind, image_id, _data) is answered from each image's own row and file.
 */
package stubs.media;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.webkit.MimeTypeMap;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class MediaStoreProvider extends ContentProvider {
    private static final int TYPE_FILE = 0, TYPE_IMAGE = 1, TYPE_VIDEO = 3;
    private SQLiteOpenHelper helper;
    /** The images' thumbnails, each the image's own row and file, of the mini kind (MediaStore.Images.Thumbnails). */
    private static final String THUMBNAILS = "(SELECT _id, _id AS image_id, 1 AS kind, _data, width, height, media_type FROM files)";

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), "media-store.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, media_type INTEGER,"
                        + " mime_type TEXT, _display_name TEXT, title TEXT, relative_path TEXT, volume_name TEXT,"
                        + " bucket_id TEXT, bucket_display_name TEXT, date_added INTEGER, date_modified INTEGER,"
                        + " datetaken INTEGER, width INTEGER, height INTEGER, orientation INTEGER DEFAULT 0,"
                        + " _size INTEGER DEFAULT 0, duration INTEGER DEFAULT 0, resolution TEXT, description TEXT,"
                        + " latitude REAL, longitude REAL, is_pending INTEGER DEFAULT 0, is_trashed INTEGER DEFAULT 0,"
                        + " is_favorite INTEGER DEFAULT 0, date_expires INTEGER, owner_package_name TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        IntentFilter scan = new IntentFilter(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scan.addDataScheme("file");
        getContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                scan(new File(intent.getData().getPath()));
            }
        }, scan, Context.RECEIVER_EXPORTED);
        return true;
    }

    /** The device's scan of one file: the row of a file in shared storage (made as an insert makes it, if it has none), or null. */
    private Uri scan(File file) {
        String root = Environment.getExternalStorageDirectory().getPath() + "/";
        if (!file.isFile() || !file.getPath().startsWith(root)) return null;
        ContentValues row = new ContentValues();
        describe(row, file);
        String mime = row.getAsString("mime_type");
        String kind = mime.startsWith("image/") ? "images/media" : mime.startsWith("video/") ? "video/media" : "file";
        Uri collection = Uri.parse("content://media/external/" + kind);
        Cursor cursor = query(collection, new String[]{"_id"}, "_data = ?", new String[]{file.getPath()}, null);
        try {
            if (cursor.moveToFirst()) return ContentUris.withAppendedId(collection, cursor.getLong(0));
        } finally {
            cursor.close();
        }
        return insert(collection, row);
    }

    /** The media type that a collection URI names (images, video, or any file). */
    private static int typeOf(Uri uri) {
        List<String> segments = uri.getPathSegments();
        String kind = segments.size() > 1 ? segments.get(1) : "file";
        return "images".equals(kind) ? TYPE_IMAGE : "video".equals(kind) ? TYPE_VIDEO : TYPE_FILE;
    }

    /** The row id that an item URI ends with, or -1 for a collection. */
    private static long idOf(Uri uri) {
        String last = uri.getLastPathSegment();
        return last != null && last.matches("\\d+") ? Long.parseLong(last) : -1;
    }

    /** The caller's selection narrowed to the URI's media type and row. */
    private static String where(Uri uri, String selection) {
        StringBuilder where = new StringBuilder("1");
        if (typeOf(uri) != TYPE_FILE) where.append(" AND media_type = ").append(typeOf(uri));
        if (idOf(uri) >= 0) where.append(" AND _id = ").append(idOf(uri));
        if (selection != null && !selection.isEmpty()) where.append(" AND (").append(selection).append(')');
        return where.toString();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> segments = uri.getPathSegments();
        String table = segments.size() > 2 && "thumbnails".equals(segments.get(2)) ? THUMBNAILS : "files";
        Cursor cursor = helper.getReadableDatabase().query(table, projection, where(uri, selection), selectionArgs,
                null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        Cursor cursor = query(uri, new String[]{"mime_type"}, null, null, null);
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = values == null ? new ContentValues() : new ContentValues(values);
        int type = typeOf(uri);
        String name = row.getAsString("_display_name");
        String path = row.getAsString("_data");
        if (path == null) {
            String folder = row.getAsString("relative_path");
            if (folder == null) folder = type == TYPE_VIDEO ? Environment.DIRECTORY_MOVIES : Environment.DIRECTORY_PICTURES;
            if (name == null) name = "media_" + System.currentTimeMillis() + (type == TYPE_VIDEO ? ".mp4" : ".jpg");
            path = new File(new File(Environment.getExternalStorageDirectory(), folder), name).getPath();
        }
        File file = new File(path);
        try {
            file.getParentFile().mkdirs();
            file.createNewFile();
        } catch (IOException e) {
            throw new IllegalStateException("cannot create " + file, e);
        }
        describe(row, file);
        if (type == TYPE_FILE && !row.containsKey("media_type")) {
            String mime = row.getAsString("mime_type");
            row.put("media_type", mime.startsWith("image/") ? TYPE_IMAGE : mime.startsWith("video/") ? TYPE_VIDEO : TYPE_FILE);
        } else if (type != TYPE_FILE) {
            row.put("media_type", type);
        }
        long now = System.currentTimeMillis();
        if (!row.containsKey("date_added")) row.put("date_added", now / 1000);
        if (!row.containsKey("datetaken")) row.put("datetaken", now);
        row.put("volume_name", uri.getPathSegments().get(0));
        long id = helper.getWritableDatabase().insertOrThrow("files", null, row);
        Uri item = ContentUris.withAppendedId(uri, id);
        getContext().getContentResolver().notifyChange(item, null);
        return item;
    }

    /** Fills the columns that the file's path gives: name, title, folder, bucket, type, size, date. */
    private static void describe(ContentValues row, File file) {
        File parent = file.getParentFile();
        String name = file.getName();
        row.put("_data", file.getPath());
        row.put("_display_name", name);
        if (!row.containsKey("title")) row.put("title", name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
        String root = Environment.getExternalStorageDirectory().getPath();
        if (parent.getPath().startsWith(root + "/")) row.put("relative_path", parent.getPath().substring(root.length() + 1) + "/");
        row.put("bucket_id", String.valueOf(parent.getPath().toLowerCase(Locale.ROOT).hashCode()));
        row.put("bucket_display_name", parent.getName());
        if (row.getAsString("mime_type") == null) {
            String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(name).toLowerCase(Locale.ROOT));
            row.put("mime_type", mime == null ? "application/octet-stream" : mime);
        }
        row.put("_size", file.length());
        row.put("date_modified", file.lastModified() / 1000);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = helper.getWritableDatabase();
        int count = 0;
        Cursor cursor = db.query("files", new String[]{"_id", "_data", "relative_path", "_display_name"}, where(uri, selection),
                selectionArgs, null, null, null);
        try {
            while (cursor.moveToNext()) {
                ContentValues row = new ContentValues(values);
                File from = new File(cursor.getString(1));
                File to = from;
                if (values.containsKey("_data")) {
                    to = new File(values.getAsString("_data"));
                } else if (values.containsKey("_display_name") || values.containsKey("relative_path")) {
                    String folder = values.containsKey("relative_path") ? values.getAsString("relative_path") : cursor.getString(2);
                    String name = values.containsKey("_display_name") ? values.getAsString("_display_name") : cursor.getString(3);
                    to = new File(folder == null ? from.getParentFile() : new File(Environment.getExternalStorageDirectory(), folder), name);
                }
                if (!to.equals(from)) {
                    to.getParentFile().mkdirs();
                    if (!from.renameTo(to)) continue;
                }
                describe(row, to);
                count += db.update("files", row, "_id = ?", new String[]{cursor.getString(0)});
            }
        } finally {
            cursor.close();
        }
        if (count > 0) getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor cursor = db.query("files", new String[]{"_data"}, where(uri, selection), selectionArgs, null, null, null);
        try {
            while (cursor.moveToNext()) new File(cursor.getString(0)).delete();
        } finally {
            cursor.close();
        }
        int count = db.delete("files", where(uri, selection), selectionArgs);
        if (count > 0) getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    /** MediaStore's create_*_request calls: the "clip_data" of URIs (and "content_values") go to the confirmation screen; the answer under "result". */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if ("scan_file".equals(method)) {
            Bundle scanned = new Bundle();
            scanned.putParcelable(Intent.EXTRA_STREAM, scan(new File(arg)));
            return scanned;
        }
        if (!method.startsWith("create_") || !method.endsWith("_request")) return super.call(method, arg, extras);
        Intent intent = new Intent(getContext(), MediaRequestActivity.class).setAction(method).putExtras(extras);
        Bundle result = new Bundle();
        result.putParcelable("result", PendingIntent.getActivity(getContext(), 0, intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        return result;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        Cursor cursor = query(uri, new String[]{"_data"}, null, null, null);
        try {
            if (idOf(uri) < 0 || !cursor.moveToFirst()) throw new FileNotFoundException("no media row for " + uri);
            return ParcelFileDescriptor.open(new File(cursor.getString(0)), ParcelFileDescriptor.parseMode(mode));
        } finally {
            cursor.close();
        }
    }
}
