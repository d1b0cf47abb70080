/*
 * Runnable that updates the editor of its ActionHolder. The editor view gets progress divided by
 * total as its ratio, the frame effect receives the collage effect's layout info, and the splicing
 * effect receives items; each step is skipped when its target is null.
 */
package app.editor2;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;

import java.util.ArrayList;

public final class ViewUpdateTask implements Runnable {
    public final ActionHolder owner;
    public final float progress;
    public final float total;
    public final ArrayList items;

    public ViewUpdateTask(ActionHolder owner, float progress, float total, ArrayList items) {
        this.owner = owner;
        this.progress = progress;
        this.total = total;
        this.items = items;
    }

    @Override
    public final void run() {
        PhotoEditorActivity activity = owner.activity;
        if (activity.editorView != null) {
            // Float division: 30 of 120 gives 0.25, and total 0 yields infinity or NaN rather than
            // an exception.
            activity.editorView.setRadio((float) progress * 1.0F / total);
        }

        if (activity.frameEffect != null && activity.collageEffect != null) {
            activity.frameEffect.layoutInfo = activity.collageEffect.getLayoutInfo();
        }

        if (activity.splicingEffect != null) {
            activity.splicingEffect.items = items;
        }
    }
}
