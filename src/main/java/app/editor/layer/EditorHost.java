package app.editor.layer;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.editor2.LayerContext;
import element.Element;

/**
 * A layer that hosts elements (brush strokes, texts, cut-out stickers): the elements give it their
 * context and ask it to draw again, and an element that is taken off leaves its list.
 */
public abstract class EditorHost extends BaseLayer {
    public final List<Element> elements = new ArrayList<>();

    public EditorHost(Context context, LayerContext layerContext) {
        super(context, layerContext);
    }

    /** Takes the element off this layer and draws again. */
    public void remove(Element element) {
        elements.remove(element);
        refresh();
    }

    public void removeElement(Element element) {
        remove(element);
    }
}
