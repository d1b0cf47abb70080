/*
 * Lets the user drag pictures laid over the photo. A down event picks the topmost element under
 * the finger that is not the photo. Each move shifts that element's bounds by the finger's step
 * and redraws, and up or cancel ends the drag. The picked element and the last finger position are
 * kept between events, so a move is only acted on after a down event has picked something.
 */
package app.editor.layer;

import android.content.Context;
import android.view.MotionEvent;

import app.editor.element.LayerElement;
import app.editor2.LayerContext;

/** The layer that the picked photos go into; a picture added over the photo moves with a drag. */
public class PhotoLayer extends ContainerLayer {
    /**
     * The element being dragged between down and up, or null when none is.
     */
    private LayerElement dragged;
    private float lastX;
    private float lastY;

    public PhotoLayer(Context context, LayerContext layerContext) {
        super(context, layerContext);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The topmost added picture under the finger; the photo itself stays.
                dragged = null;
                // The search runs from the end because the elements are drawn in list order, so
                // the last one added lies on top and wins.
                for (int i = elements.size() - 1; i >= 0 && dragged == null; i--) {
                    LayerElement element = elements.get(i);
                    if (!element.isPhoto() && element.bounds.contains(event.getX(), event.getY())) dragged = element;
                }
                lastX = event.getX();
                lastY = event.getY();
                return dragged != null;
            case MotionEvent.ACTION_MOVE:
                if (dragged == null) return false;
                // The shift is the step since the last event. For example, last (100, 200) and now
                // (110, 195) move the bounds by (10, -5).
                dragged.bounds.offset(event.getX() - lastX, event.getY() - lastY);
                lastX = event.getX();
                lastY = event.getY();
                refresh();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Reports whether a drag was going on, then clears it so the next gesture starts
                // fresh.
                boolean moved = dragged != null;
                dragged = null;
                return moved;
            default:
                return false;
        }
    }
}
