/*
 * Gives a view a rounded-rectangle outline sized from one of PreviewViewHolder's two images. The
 * owning adapter's selectedIndex is used as the corner radius in pixels.
 */
package app.editor.adapter;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

public final class RoundOutlineProvider extends ViewOutlineProvider {

    public final PreviewViewHolder host;
    public final int mode;

    public RoundOutlineProvider(PreviewViewHolder holder, int mode) {
        this.mode = mode;
        this.host = holder;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        // Mode 0 uses the thumbnail's size, and every other mode uses the preview's. For example,
        // a 100x80 thumbnail with selectedIndex 12 gets a 100x80 rectangle with radius 12.
        switch (mode) {
            default:
                outline.setRoundRect(0, 0, host.preview.getWidth(), host.preview.getHeight(),
                        host.owner.selectedIndex);
                return;
            case 0:
                outline.setRoundRect(0, 0, host.thumbnail.getWidth(),
                        host.thumbnail.getHeight(), host.owner.selectedIndex);
                return;
        }
    }
}
