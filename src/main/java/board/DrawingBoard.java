package board;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import app.editor.EditorTool;
import app.editor.layer.EditorHost;
import app.editor2.LayerContext;
import element.BaseElement;
import element.Element;

/**
 * The doodle tool's layer: the brush layers drawn on the photo, the one being drawn with, and
 * whether the board takes touches (unlocked and editing) or is finished (state 8).
 */
public final class DrawingBoard extends EditorHost implements EditorTool {
    public final List<Element> layers = elements;
    public Element currentBrush;
    public boolean locked;
    public boolean editing = true;
    public int state;

    public DrawingBoard(Context context, LayerContext layerContext) {
        super(context, layerContext);
    }

    /** Adds a brush layer and draws with it from now on. */
    public void addBrush(Element brush) {
        layers.add(brush);
        currentBrush = brush;
        refresh();
    }

    public void setState(int state) {
        this.state = state;
        refresh();
    }

    @Override
    public void draw(Canvas canvas) {
        // Each brush layer draws into the canvas layer its beginDraw saves, which its draw restores.
        for (Element layer : layers) {
            ((BaseElement) layer).beginDraw(canvas);
            ((BaseElement) layer).draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked || !editing || currentBrush == null) {
            return false;
        }
        return ((BaseElement) currentBrush).onTouchEvent(event);
    }
}
