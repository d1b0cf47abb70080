package app.editor.element;

import android.graphics.Canvas;
import android.graphics.RectF;

import app.editor.layer.PosterLayer;
import poster.PosterImage;
import poster.PosterLayout;

/**
 * A photo in one slot of a poster layout: the slot (centre, size and rotation in the layout's
 * units) is scaled to the layer's width, and the photo is drawn fitted inside it.
 */
public class PosterElement extends ImageElement {
    public PosterImage shape;
    public final RectF slotRect = new RectF();
    public boolean initialized;

    public PosterElement(PosterLayer layer, PosterImage shape) {
        super(0, 0, layer);
        this.shape = shape;
    }

    @Override
    public void draw(Canvas canvas) {
        PosterLayout layout = ((PosterLayer) layer).layout;
        if (layout == null || layout.width == 0) {
            return;
        }
        float scale = layer.bounds.width() / layout.width;
        slotRect.set((shape.x - shape.width / 2) * scale, (shape.y - shape.height / 2) * scale,
                (shape.x + shape.width / 2) * scale, (shape.y + shape.height / 2) * scale);
        canvasWidth = Math.max(1, (int) slotRect.width());
        canvasHeight = Math.max(1, (int) slotRect.height());
        canvas.save();
        canvas.rotate(shape.rotate, slotRect.centerX(), slotRect.centerY());
        canvas.clipRect(slotRect);
        canvas.translate(slotRect.left, slotRect.top);
        super.draw(canvas);
        canvas.restore();
    }
}
