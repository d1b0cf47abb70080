package app.editor.layer;

import android.content.Context;
import android.graphics.Canvas;

import java.util.ArrayList;

import app.editor.element.LayerElement;
import app.editor2.LayerContext;

/**
 * A layer that holds elements (the pictures put into it) and draws them in the order they were
 * added; the last one added is the current one.
 */
public class ContainerLayer extends BaseLayer {
    public final ArrayList<LayerElement> elements = new ArrayList<>();
    public LayerElement currentElement;
    public Object layerListener;

    public ContainerLayer(Context context, LayerContext layerContext) {
        super(context, layerContext);
    }

    public void addElement(LayerElement element) {
        elements.add(element);
        currentElement = element;
        refresh();
    }

    public void setLayerListener(Object listener) {
        layerListener = listener;
    }

    @Override
    public void draw(Canvas canvas) {
        for (LayerElement element : elements) {
            element.draw(canvas);
        }
    }
}
