package app.editor.layer;

import android.graphics.Canvas;
import android.graphics.Paint;

import app.editor.element.LayerElement;

/**
 * The background of a splicing collage: a plain colour, or its picture when useImage is set,
 * filling its bounds; backgroundMode is the layout's way of showing it.
 */
public class SplicingElement extends LayerElement {
    public int backgroundMode;
    public boolean useImage;
    public int backgroundColor;
    public final Paint paint = new Paint();

    public SplicingElement(ContainerLayer layer) {
        super(layer);
    }

    public void refresh() {
        layer.refresh();
    }

    @Override
    public void draw(Canvas canvas) {
        if (useImage && bitmap != null) {
            canvas.drawBitmap(bitmap, null, bounds, null);
        } else {
            paint.setColor(backgroundColor);
            canvas.drawRect(bounds, paint);
        }
    }
}
