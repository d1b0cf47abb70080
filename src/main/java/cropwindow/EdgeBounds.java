package cropwindow;

import android.graphics.RectF;

/** The crop window's edges, kept in step with its rect. */
public final class EdgeBounds {
    private EdgeBounds() {
    }

    /** Sets edges to the rect's left, top, right and bottom. */
    public static void update(float[] edges, RectF rect) {
        edges[0] = rect.left;
        edges[1] = rect.top;
        edges[2] = rect.right;
        edges[3] = rect.bottom;
    }
}
