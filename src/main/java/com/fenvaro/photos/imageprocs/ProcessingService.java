package com.fenvaro.photos.imageprocs;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.InputStream;

import app.editor.EditorHandler;
import app.editor.FilterPipeline;
import app.media.pipeline.FilterResult;
import photo.editor.FilterEditor;

/**
 * The editor's image processing: a filter pipeline given to it is run over its photo (read from
 * its uri when it has no bitmap yet), and its listener hears of the result on the main thread.
 */
public class ProcessingService extends ContextWrapper {
    /** The pipeline being run, while enqueue runs it. */
    public FilterResult currentTask;

    public ProcessingService(Context context) {
        super(context);
    }

    public void enqueue(FilterResult result) {
        currentTask = result;
        if (result instanceof FilterPipeline) {
            FilterPipeline pipeline = (FilterPipeline) result;
            if (pipeline.getBitmap() == null && pipeline.getUri() != null) {
                try (InputStream in = getContentResolver().openInputStream(pipeline.getUri())) {
                    Bitmap decoded = BitmapFactory.decodeStream(in);
                    pipeline.setBitmap(decoded == null ? null : decoded.copy(Bitmap.Config.ARGB_8888, true), false);
                } catch (Exception e) {
                    Log.e("ProcessingService", "read " + pipeline.getUri() + " e=" + e.getMessage());
                }
            }
            Bitmap bitmap = pipeline.getBitmap();
            if (bitmap != null && !pipeline.getFilters().isEmpty()) {
                FilterEditor editor = new FilterEditor(this, false);
                editor.applyAllWithBitmap(pipeline.getFilters(), bitmap);
                // The processed photo comes back as the editor's bitmap.
                if (editor.bitmap instanceof Bitmap) pipeline.setBitmap((Bitmap) editor.bitmap, false);
                editor.release();
            }
        }
        currentTask = null;
        // The handler holds the pipeline weakly: the queued message keeps it (and its listener,
        // the save) until the main thread hands it on.
        new EditorHandler(result).obtainMessage(1, 0, 0, result).sendToTarget();
    }
}
