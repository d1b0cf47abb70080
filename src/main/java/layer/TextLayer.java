package layer;

import android.content.Context;
import android.graphics.Canvas;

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
