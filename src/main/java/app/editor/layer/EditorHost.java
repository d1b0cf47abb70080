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

    /** A drag moves the element put on last; its start is a step that undo goes back to. */
    public boolean moveTopElement(MotionEvent event) {
        if (elements.isEmpty() || !(elements.get(elements.size() - 1) instanceof BaseElement)) return false;
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            layerContext.record();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            ((BaseElement) elements.get(elements.size() - 1)).matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
            refresh();
        }
        lastX = event.getX();
        lastY = event.getY();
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
