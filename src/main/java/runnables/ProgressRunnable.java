package runnables;

import app.sticker.StickerGroupFragment;

import com.fenvaro.lib.photos.editor.view.SwitchingObserver;

/**
 * A download's progress, posted to the view that shows it. kind 13: owner is the SwitchingObserver
 * of a sticker group page (its kind 4), whose page keeps the progress as its last state and shows it
 * as a percentage.
 */
public final class ProgressRunnable implements Runnable {

    public final Object owner;
    public final int progress;
    public final int kind;

    public ProgressRunnable(Object owner, int progress, int kind) {
        this.owner = owner;
        this.progress = progress;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 13) {
            StickerGroupFragment fragment = (StickerGroupFragment) ((SwitchingObserver) owner).target;
            fragment.lastState = progress;
            fragment.progressView.setProgress(progress);
            fragment.progressView.setText(progress + "%");
        }
    }
}
