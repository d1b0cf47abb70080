package app.editor;

import android.graphics.RectF;

/** Draws a render session's output; it keeps the photo's rect and the image's rect inside it. */
public abstract class Renderer {
    public final RectF photoRect = new RectF();
    public final RectF imageRect = new RectF();

    public void updateRects(RectF photoRect, RectF imageRect, boolean refresh) {
        this.photoRect.set(photoRect);
        this.imageRect.set(imageRect);
    }

    /** The compare touch's name for updateRects (ui.touch.TouchHandler). */
    public void mapRect(RectF photoRect, RectF imageRect, boolean refresh) {
        updateRects(photoRect, imageRect, refresh);
    }
}
