package layer;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import app.editor.layer.BorderEffect;
import app.editor.layer.EditorHost;
import app.editor2.LayerContext;
import element.Element;
import element.TextElement;

/**
 * The text tool's layer: its texts, the one selected, and whether the tool is picking a colour
 * from the photo instead of moving texts.
 */
public final class TextLayer extends EditorHost implements BorderEffect {
    public int selectedIndex = -1;
    public boolean colorPickMode;

    public TextLayer(Context context, LayerContext layerContext) {
        super(context, layerContext);
    }

    /** The layer of a text that the text tool adds, the text selected. */
    public static TextLayer of(LayerContext layerContext, CharSequence text) {
        TextLayer layer = new TextLayer(layerContext.getContext(), layerContext);
        layer.add(new TextElement(layer, text.toString()));
        layer.selectedIndex = 0;
        return layer;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return moveTopElement(event);
    }

    public TextElement getSelectedText() {
        return selectedIndex >= 0 && selectedIndex < elements.size() ? (TextElement) elements.get(selectedIndex) : null;
    }

    @Override
    public TextElement getBorderParams() {
        return getSelectedText();
    }

    public void setColorPickMode(boolean colorPickMode) {
        this.colorPickMode = colorPickMode;
        refresh();
    }

    @Override
    public void draw(Canvas canvas) {
        for (Element element : elements) {
            ((TextElement) element).draw(canvas);
        }
    }
}
