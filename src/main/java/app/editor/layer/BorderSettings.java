package app.editor.layer;

import android.content.Context;

import java.util.ArrayList;

import app.editor.element.CollageElement;
import app.editor.element.LayerElement;
import app.editor.free.FreeLayout;
import app.editor2.LayerContext;
import shape.BorderItem;

/**
 * The collage's layer: the layout whose shapes its elements fill, the photos picked for them, the
 * items of an edit record being restored, who hears of its changes, and the border panel's outer
 * width, inner spacing (0 to 37) and corner radius, which its elements are drawn with.
 */
public class BorderSettings extends ContainerLayer {
    public BorderItem layout;
    public final ArrayList imageUris = new ArrayList();
    public final ArrayList restoredItems = new ArrayList();
    public Object listener;
    public int outerValue;
    public int innerValue;
    public int filletValue;
    public boolean showFillet = true;
    public int lastBorderSize;
    public FreeLayout freeLayout;

    public BorderSettings(Context context, LayerContext layerContext) {
        super(context, layerContext);
    }

    public void setLayout(BorderItem layout) {
        this.layout = layout;
        // Its photos take the new layout's cells, one each, in order.
        for (int i = 0; i < elements.size() && i < layout.shapes.size(); i++) {
            if (elements.get(i) instanceof CollageElement) ((CollageElement) elements.get(i)).shape = layout.shapes.get(i);
        }
        refresh();
    }

    public void setOuterValue(int value) {
        outerValue = value;
        refresh();
    }

    public void setInnerValue(int value) {
        innerValue = value;
        refresh();
    }

    public void setFilletValue(int value) {
        filletValue = value;
        refresh();
    }

    /** The collage menu's names for the outer width and the inner spacing. */
    public int getBorderSize() {
        return outerValue;
    }

    public void setBorderSize(int value) {
        setOuterValue(value);
    }

    public int getInnerBorderSize() {
        return innerValue;
    }

    public void setInnerBorderSize(int value) {
        setInnerValue(value);
    }

    public ArrayList<LayerElement> getLayers() {
        return elements;
    }

    public void selectLayout(BorderItem layout) {
        setLayout(layout);
    }

    /** Puts the layout back; redraw draws again at once. */
    public void applyLayout(BorderItem layout, boolean redraw) {
        this.layout = layout;
        if (redraw) refresh();
    }

    /** Takes the free collage's layout that its list picked. */
    public void apply(FreeLayout layout) {
        freeLayout = layout;
        refresh();
    }
}
