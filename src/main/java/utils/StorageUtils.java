package utils;

import android.content.Context;

import java.io.File;

/** Where the app keeps the files it downloads: its external files folder, else its own files. */
public final class StorageUtils {

    public static String getRootPath(Context context) {
        File dir = context.getExternalFilesDir(null);
        return (dir != null ? dir : context.getFilesDir()).getPath();
    }
}
