package app.editor.save;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import java.io.File;

/**
 * Writes a tool fragment's bitmap to a temporary file on a worker (EditorHandler, mode 4,
 * message 3); the file comes back on the main thread.
 */
public class TempSaveProcessor {
    public final Fragment fragment;
    public final TempSaveTask task;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public File tempFile;

    public TempSaveProcessor(Fragment fragment, TempSaveTask task) {
        this.fragment = fragment;
        this.task = task;
    }

    public void onTempSaved(File file) {
        tempFile = file;
    }
}
