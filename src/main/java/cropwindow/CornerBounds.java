package cropwindow;

import android.graphics.RectF;

/** The crop window's corner handles, kept in step with its rect. */
public final class CornerBounds {
    private CornerBounds() {
    }

    /** Sets corners to the rect's top-left, top-right, bottom-right and bottom-left points. */
    public static void update(float[] corners, RectF rect) {
        corners[0] = rect.left;
        corners[1] = rect.top;
        corners[2] = rect.right;
        corners[3] = rect.top;
        corners[4] = rect.right;
        corners[5] = rect.bottom;
        corners[6] = rect.left;
        corners[7] = rect.bottom;
    }
}
