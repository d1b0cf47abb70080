package app.editor.panel;

import android.graphics.RectF;

import app.editor.element.LayerElement;

/**
 * A panel of the photo's layout (a cell of a collage): its id, its bounds on the editor, the photo
 * in it and the border drawn round it while it is selected. EditorToolListener makes one the
 * activity's selectedPanel and drags a copy of its photo to the shape tool.
 */
public abstract class ChangeListener {
    public int panelId;
    public final RectF bounds = new RectF();
    public LayerElement image;
    public int borderColor;

    /** Draws the panel's border again, in borderColor. */
    public abstract void invalidateBorder();
}
