package app.editor.element;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

import app.editor.layer.BorderSettings;
import shape.Shape;

/**
 * A photo in one cell of a collage layout: the cell's shape is placed in the layer's bounds (its
 * lines are percentages of the frame, less the border's outer width), and the photo is drawn fitted in the
 * cell, clipped to it less half the border's inner spacing.
 */
public class CollageElement extends ImageElement {
    public Shape shape;

    public CollageElement(BorderSettings layer, Shape shape) {
        super(0, 0, layer);
        this.shape = shape;
    }

    @Override
    public void draw(Canvas canvas) {
        RectF frame = new RectF(layer.bounds.isEmpty() ? new RectF(0f, 0f, canvas.getWidth(), canvas.getHeight()) : layer.bounds);
        // The border's outer width around the frame, half its inner spacing around each cell.
        BorderSettings settings = (BorderSettings) layer;
        frame.inset(settings.outerValue, settings.outerValue);
        shape.transform(frame.left, frame.top, frame.right, frame.bottom, null);
        Path path = shape.getPath();
        RectF cell = shape.getBounds() == null ? null : new RectF(shape.getBounds());
        if (path == null || cell == null || cell.isEmpty()) {
            return;
        }
        cell.inset(settings.innerValue / 2f, settings.innerValue / 2f);
        canvasWidth = Math.max(1, (int) cell.width());
        canvasHeight = Math.max(1, (int) cell.height());
        canvas.save();
        canvas.clipPath(path);
        canvas.clipRect(cell);
        canvas.translate(cell.left, cell.top);
        super.draw(canvas);
        canvas.restore();
    }
}
