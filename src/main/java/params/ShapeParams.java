/*
 * Holds a drawable and draws it through the element's matrix, stretched to its display rect.
 */
package params;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import app.editor.layer.EditorHost;
import element.BaseElement;

/** A sticker on the stickers' layer: its picture, drawn in its rect with its matrix. */
public class ShapeParams extends BaseElement {
    public Drawable drawable;

    public ShapeParams(EditorHost host, Drawable drawable) {
        super(host);
        this.drawable = drawable;
        // The rect starts at the drawable's intrinsic size, so a 120×80 drawable gives (0, 0, 120,
        // 80).
        displayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    }

    @Override
    public void draw(Canvas canvas) {
        // Saving and restoring keeps this matrix from affecting later drawing.
        canvas.save();
        canvas.concat(matrix);
        // The float edges are truncated to int.
        drawable.setBounds((int) displayRect.left, (int) displayRect.top, (int) displayRect.right, (int) displayRect.bottom);
        drawable.draw(canvas);
        canvas.restore();
    }
}
