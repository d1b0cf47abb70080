package app.editor.clip;

import android.graphics.RectF;

/** A clip over an image layer: its bounds, in the layer's base rect. */
public class ClipShape {
    public final RectF bounds = new RectF();
}
