package app.editor.element;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.util.JsonWriter;

import java.io.IOException;

import app.editor.free.FreeItem;
import app.editor.layer.EditorHost;
import app.editor.state.ElementMode;
import app.region.ElementRegion;

/**
 * A photo in a free collage: its place in the layout (freeItem), its bitmap drawn through its
 * display matrix after the user's move, turn, scale and flip, and the region its preview renders
 * into. flags and the selected, locked and visible marks are how the layer treats it.
 */
public class EffectElement extends AbstractElement {
    public FreeItem freeItem;
    public FreeItem attachedItem;
    public Uri uri;
    public Bitmap bitmap;
    public ElementRegion region;
    public ElementMode mode = ElementMode.NONE;
    public ElementMode flipMode = ElementMode.NONE;
    public float baseScale = 1.0f;
    public boolean keepTransform;
    public float offsetX;
    public float offsetY;
    public float scaleX = 1.0f;
    public float scaleY = 1.0f;
    public final RectF clipRect = new RectF();
    public final Matrix transformMatrix = new Matrix();
    public final Matrix displayMatrix = new Matrix();
    public RectF bounds = new RectF();
    public boolean previewRequested;
    public int index;
    public boolean selected;
    public boolean locked;
    public boolean visible = true;
    public float alpha = 1.0f;
    public int flags;

    public EffectElement(EditorHost layer, FreeItem freeItem) {
        super(layer);
        this.freeItem = freeItem;
    }

    public void addFlag(int flag) {
        flags |= flag;
    }

    public void setFlipMode(ElementMode flipMode) {
        this.flipMode = flipMode;
        invalidate();
    }

    /** Moves the shown bounds by the user's offset into the display rect. */
    public void updateBounds() {
        RectF shown = new RectF(bounds);
        shown.offset(offsetX, offsetY);
        displayRect.set(shown);
    }

    @Override
    public void draw(Canvas canvas) {
        if (!visible || bitmap == null || bitmap.isRecycled()) {
            return;
        }
        Matrix drawMatrix = new Matrix(displayMatrix);
        drawMatrix.postConcat(transformMatrix);
        drawMatrix.postTranslate(offsetX, offsetY);
        float sx = flipMode == ElementMode.HORIZONTAL || flipMode == ElementMode.BOTH ? -1f : 1f;
        float sy = flipMode == ElementMode.VERTICAL || flipMode == ElementMode.BOTH ? -1f : 1f;
        drawMatrix.postScale(sx * scaleX, sy * scaleY, displayRect.centerX(), displayRect.centerY());
        drawMatrix.postConcat(matrix);
        canvas.drawBitmap(bitmap, drawMatrix, null);
    }

    @Override
    public void serialize(JsonWriter writer) throws IOException {
        writer.beginObject();
        if (uri != null) {
            writer.name("uri").value(uri.toString());
        }
        writer.name("index").value(index);
        writer.name("flip").value(flipMode.name());
        super.serialize(writer);
        writer.endObject();
    }
}
