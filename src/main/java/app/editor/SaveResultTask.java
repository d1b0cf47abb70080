package app.editor;

import android.net.Uri;

import java.io.File;

/**
 * Runs on the main thread once a save is written: the processor keeps the saved photo and the
 * request's callback hears of it. kind 0 is a MediaStore write (the uri only), 1 a file write.
 */
public class SaveResultTask implements Runnable {
    public final FinalSaveProcessor processor;
    public final Uri uri;
    public final File file;
    public final int kind;

    public SaveResultTask(FinalSaveProcessor processor, Uri uri, File file, int kind) {
        this.processor = processor;
        this.uri = uri;
        this.file = file;
        this.kind = kind;
    }

    @Override
    public void run() {
        processor.savedUri = uri;
        processor.savedFile = kind == 1 ? file : null;
        SaveRequest.Callback callback = processor.request.callback;
        if (callback != null) {
            callback.onSaved(uri, kind == 1 ? file.getPath() : null);
        }
    }
}
