package helper;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.lib.photos.editor.view.PosterCollageFragment;

import poster.PosterLayout;

/**
 * The poster collage panel's link to the editor: a chosen layout is applied to the photo, and a
 * collapsed panel closes the poster fragment.
 */
public class PosterLayoutListener {
    public final PhotoEditorActivity activity;

    public PosterLayoutListener(PhotoEditorActivity activity) {
        this.activity = activity;
    }

    public void onLayoutSelected(PosterLayout layout, String path, int position) {
        PhotoEditorActivity.applyPosterLayout(activity, path, layout);
    }

    public void onPanelCollapsed() {
        PosterCollageFragment fragment = activity.posterCollageFragment;
        if (fragment != null) {
            activity.hideFragment(fragment);
            activity.posterCollageFragment = null;
        }
    }
}
