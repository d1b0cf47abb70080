package app.editor.layer;

import android.content.Context;
import android.graphics.Canvas;

import app.editor2.LayerContext;
import element.Element;
import params.ShapeParams;

/** The stickers' layer: its stickers, drawn in the order they were put on. */
public class ShapeEffect extends EditorHost {
    public ShapeEffect(Context context, LayerContext layerContext) {
        super(context, layerContext);
    }

    @Override
    public void draw(Canvas canvas) {
        for (Element element : elements) {
            ((ShapeParams) element).draw(canvas);
        }
    }
}
