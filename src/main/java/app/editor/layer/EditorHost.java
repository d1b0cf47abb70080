package app.editor.layer;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import app.editor.element.AbstractElement;
import app.editor2.LayerContext;
import element.BaseElement;
import element.Element;

/**
 * A layer that hosts elements (brush strokes, texts, cut-out stickers): the elements give it their
 * context and ask it to draw again, and an element that is taken off leaves its list.
 */
public abstract class EditorHost extends ImageEffect {
    public final List<Element> elements = new ArrayList<>();
    /** The elements a tap can pick, the one picked last, and whether a tap is being handled. */
    public final ArrayList items = new ArrayList();
    public AbstractElement selectedItem;
    public boolean tapPending;
    private float lastX;
    private float lastY;
    private float lastSpan;
    private float lastAngle;

    public EditorHost(Context context, LayerContext layerContext) {
        super(context, layerContext);
    }

    /** Puts the element on this layer in the middle of the editor view. */
    public void add(BaseElement element) {
        View view = layerContext.getEditorView();
        if (view != null) {
            element.displayRect.offsetTo((view.getWidth() - element.displayRect.width()) / 2f, (view.getHeight() - element.displayRect.height()) / 2f);
        }
        elements.add(element);
        refresh();
    }

    /**
     * A drag moves the element put on last, and two fingers scale and turn it about its centre;
     * the touch's start is a step that undo goes back to.
     */
    public boolean moveTopElement(MotionEvent event) {
        if (elements.isEmpty() || !(elements.get(elements.size() - 1) instanceof BaseElement)) return false;
        BaseElement element = (BaseElement) elements.get(elements.size() - 1);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            layerContext.record();
        } else if (action == MotionEvent.ACTION_MOVE && event.getPointerCount() > 1) {
            float dx = event.getX(1) - event.getX(0);
            float dy = event.getY(1) - event.getY(0);
            float span = (float) Math.hypot(dx, dy);
            float angle = (float) Math.toDegrees(Math.atan2(dy, dx));
            float[] centre = {element.displayRect.centerX(), element.displayRect.centerY()};
            element.matrix.mapPoints(centre);
            element.scale *= span / lastSpan;
            element.rotation = (element.rotation + angle - lastAngle) % 360f;
            element.matrix.postScale(span / lastSpan, span / lastSpan, centre[0], centre[1]);
            element.matrix.postRotate(angle - lastAngle, centre[0], centre[1]);
            refresh();
        } else if (action == MotionEvent.ACTION_MOVE) {
            element.matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
            refresh();
        }
        if (event.getPointerCount() > 1) {
            lastSpan = (float) Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
            lastAngle = (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
        }
        // The finger that stays after the other lifts goes on dragging from where it is.
        int stays = action == MotionEvent.ACTION_POINTER_UP && event.getActionIndex() == 0 ? 1 : 0;
        lastX = event.getX(stays);
        lastY = event.getY(stays);
        return true;
    }

    /** Takes the element off this layer and draws again; undo puts it back. */
    public void remove(Element element) {
        if (layerContext != null) layerContext.record();
        elements.remove(element);
        refresh();
    }

    public void removeElement(Element element) {
        remove(element);
    }

    /** Picks the topmost item under the tap (state 8) and lets the others go (state 32). */
    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        AbstractElement picked = null;
        for (int i = items.size() - 1; i >= 0 && picked == null; i--) {
            AbstractElement item = (AbstractElement) items.get(i);
            if (item.displayRect.contains(event.getX(), event.getY())) {
                picked = item;
            }
        }
        for (Object item : items) {
            ((AbstractElement) item).updateState(item == picked ? 8 : 32);
        }
        selectedItem = picked;
        tapPending = false;
        refresh();
        return picked != null;
    }

    public void onItemSelected(AbstractElement element) {
        refresh();
    }
}
