package app.editor.layer;

import android.content.Context;

import java.util.ArrayList;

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

    public BorderSettings(Context context, LayerContext layerContext) {
        super(context, layerContext);
    }

    public void setLayout(BorderItem layout) {
        this.layout = layout;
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
}
