package tasks;

import androidx.fragment.app.Fragment;

import com.fenvaro.lib.photos.download.remote.DownLoadSingleFileWork;
import model.DownloadItem;

/**
 * A task run on a thread of its own, by kind: 21 reports an ad event to the ads stand-in's reporter,
 * which keeps nothing; 27 fetches again a free background's sticker whose file is gone (target the
 * fragment), as app.task.TaskRunnable does for the other panels.
 */
public final class BackgroundTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object value;

    public BackgroundTask(int kind, Object target, Object value) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    public BackgroundTask(int kind, Object target, Object value, String tag) {
        this(kind, target, value);
    }

    @Override
    public void run() {
        if (kind == 27) {
            DownLoadSingleFileWork.enqueue(((Fragment) target).requireContext(), (DownloadItem) value);
        }
    }
}
