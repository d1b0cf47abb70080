package app.task;

import androidx.fragment.app.Fragment;

import java.io.File;

import com.fenvaro.lib.photos.download.remote.DownLoadSingleFileWork;
import com.fenvaro.lib.photos.editor.view.SwitchingObserver;
import model.DownloadItem;

import app.editor.save.TempSaveProcessor;

/**
 * A task posted to the main thread, or run on a thread of its own: kind 17 hands a temporary
 * save's file to its processor; kinds 24 to 26 download a missing item again.
 */
public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object value;

    public TaskRunnable(int kind, Object target, Object value) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    /** The presenter form (TaggedDelegate.createKeyPair): a source and its binding, which run leaves alone. */
    public TaskRunnable(Object target, Object value) {
        this(0, target, value);
    }

    @Override
    public void run() {
        if (kind == 17) {
            ((TempSaveProcessor) target).onTempSaved((File) value);
        } else if (kind >= 24 && kind <= 26) {
            // A downloaded item whose file is gone is fetched again: 24 a poster layout's
            // template, 25 a splicing layout's, 26 a free background's sticker (its observer's
            // fragment).
            Fragment fragment = (Fragment) (kind == 26 ? ((SwitchingObserver) target).target : target);
            DownLoadSingleFileWork.enqueue(fragment.requireContext(), (DownloadItem) value);
        }
    }
}
