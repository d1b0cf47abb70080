package app.editor.splicing;

import android.graphics.RectF;

/** The slot of one image in a splicing layout, in the layout's units. */
public class SplicingShape {
    public final RectF rect = new RectF();
}
