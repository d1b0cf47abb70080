/*
 * Builds one StickerDatabase over the shared download database's Room instance on the first
 * getInstance call and returns that same one afterwards. The context passed to later calls is
 * ignored.
 */
package store;

import android.content.Context;

import app.download.DownloadDatabaseHolder;

/**
 * Hands out the sticker tables of the shared download database ("download-db").
 */
public final class StickerManager {

    private static StickerManager instance;

    private final StickerDatabase database;

    private StickerManager(Context context) {
        database = new StickerDatabase(DownloadDatabaseHolder.getInstance(context).database);
    }

    public static synchronized StickerManager getInstance(Context context) {
        if (instance == null) {
            instance = new StickerManager(context);
        }
        return instance;
    }

    public StickerDatabase getDatabase() {
        return database;
    }
}
