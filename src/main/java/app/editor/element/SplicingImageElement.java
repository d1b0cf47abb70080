package app.editor.element;

import android.graphics.Canvas;
import android.graphics.RectF;

import app.editor.layer.SplicingLayer;
import app.editor.splicing.SplicingCell;
import app.editor.splicing.SplicingShape;

/**
 * A photo in a splicing (stitched) layout: in its cell of the stitch, starting offset down it and
 * as wide as the layout, or else fitted into its slot; the layout's units are scaled to the
 * layer's width.
 */
public class SplicingImageElement extends ImageElement {
    public final SplicingShape shape;
    public SplicingCell cell;
    public boolean hasCell = true;
    public float offset;
    public float lineWidth;
    public float layoutWidth;
    public boolean isReplace;
    public int index;
    public final RectF slotRect = new RectF();

    public SplicingImageElement(SplicingLayer layer, SplicingShape shape) {
        super(0, 0, layer);
        this.shape = shape;
    }

    public void setCell(SplicingCell cell) {
        this.cell = cell;
    }

    @Override
    public void draw(Canvas canvas) {
        if (layoutWidth == 0) {
            return;
        }
        float scale = layer.bounds.width() / layoutWidth;
        if (hasCell) {
            slotRect.set(0, offset * scale, layer.bounds.width(), offset * scale + shape.rect.height() * scale);
        } else {
            slotRect.set(shape.rect.left * scale, shape.rect.top * scale, shape.rect.right * scale, shape.rect.bottom * scale);
        }
        canvasWidth = Math.max(1, (int) slotRect.width());
        canvasHeight = Math.max(1, (int) slotRect.height());
        canvas.save();
        canvas.clipRect(slotRect);
        canvas.translate(slotRect.left, slotRect.top);
        super.draw(canvas);
        canvas.restore();
    }
}
