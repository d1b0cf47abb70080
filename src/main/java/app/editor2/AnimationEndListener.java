package app.editor2;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;

import app.editor.state.ElementMode;

/**
 * The editor's hold on the panel a tool shows over the photo: whether it is active, the
 * intensity slider's progress, and whether the tool has a result to apply, to compare and has
 * changed. It redraws the editor when a panel's animation ends.
 */
public final class AnimationEndListener {
    public final PhotoEditorActivity activity;
    public boolean active;
    public int progress = 100;
    public boolean applicable;
    public boolean comparing;
    public boolean changed;

    public AnimationEndListener(PhotoEditorActivity activity) {
        this.activity = activity;
    }

    public final void onAnimationFinished() {
        if (activity.editorView != null) {
            activity.editorView.invalidate();
        }
    }

    public final void setActive(boolean active) {
        this.active = active;
    }

    public final void setProgress(int progress) {
        this.progress = progress;
    }

    /** Mirrors the photo: the editor state's flip becomes mode and the photo is redrawn. */
    public final void setFlipMode(ElementMode mode) {
        activity.editorState.flipMode = mode;
        activity.editorState.refresh();
    }

    /** The tool's panel is closed: nothing is active, to apply, compared or changed. */
    public final void resetSelection() {
        active = false;
        updateState(false, false, false);
    }

    public final void updateState(boolean applicable, boolean comparing, boolean changed) {
        this.applicable = applicable;
        this.comparing = comparing;
        this.changed = changed;
    }
}
