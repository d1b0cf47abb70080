package element;

import android.graphics.RectF;
import android.util.JsonWriter;

import java.io.IOException;

import splicing.WidgetModel;

/**
 * An image block on a splicing cover: its template block, where it is drawn, its index in the
 * stitch, its picture's own size, the layout width it was placed at, and the margin above the first
 * block and the spacing after each.
 */
public class SplicingElement {
    public WidgetModel widget;
    public final RectF bounds = new RectF();
    public int index;
    public float layoutWidth;
    public float baseWidth;
    public float baseHeight;
    public float topMargin;
    public float spacing;

    public void serialize(JsonWriter writer) throws IOException {
        writer.beginObject();
        writer.name("index").value(index);
        writer.name("left").value(bounds.left);
        writer.name("top").value(bounds.top);
        writer.name("right").value(bounds.right);
        writer.name("bottom").value(bounds.bottom);
        writer.name("baseWidth").value(baseWidth);
        writer.name("baseHeight").value(baseHeight);
        if (widget != null) {
            writer.name("widget");
            widget.serialize(writer);
        }
        writer.endObject();
    }
}
