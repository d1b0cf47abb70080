package com.fenvaro.camera.makeup.cam.editor;

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.media3.transformer.Composition;
import androidx.media3.transformer.ExportException;
import androidx.media3.transformer.ExportResult;
import androidx.media3.transformer.Transformer;
import java.io.File;
import kotlinx.coroutines.BuildersKt;

/**
 * Pairs a VideoEditFragment with a File; both are fixed at construction.
 * The video export's listener: a finished export is saved and shown (VideoSaveCoroutine), a failed
 * one closes the progress dialog.
 */
public final class EditorFileHolder implements Transformer.Listener {
    public final VideoEditFragment editor;
    public final File file;

    public EditorFileHolder(VideoEditFragment editor, File file) {
        this.editor = editor;
        this.file = file;
    }

    @Override
    public void onCompleted(Composition composition, ExportResult exportResult) {
        editor.getProgressPoller().setRunning(false);
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(editor), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new VideoSaveCoroutine(editor, file));
    }

    @Override
    public void onError(Composition composition, ExportResult exportResult, ExportException exportException) {
        editor.getProgressPoller().setRunning(false);
        if (editor.progressDialog != null) {
            editor.progressDialog.dismiss();
        }
    }
}
