package app.editor.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import app.editor.state.ElementMode;
import app.image.holder.ColorPalette;

/**
 * The editor's state of the current photo or collage: its flip, rotation and scale (applyScale
 * rebuilds the matrix from them), its background colour, the layout panel's saved choices (ratio,
 * blur, colour, background page and item) and the items a blend hands back. refresh redraws the
 * view that shows it; draw puts a photo through it, as the save does.
 */
public class EditorState {
    public ElementMode flipMode = ElementMode.NONE;
    public float rotation;
    public boolean rotationChanged;
    public float scaleX = 1.0f;
    public float scaleY = 1.0f;
    public final Matrix matrix = new Matrix();
    public int backgroundColor;
    public View view;
    public final ArrayList items = new ArrayList();

    // The layout panel's choices
    public int radioSelectPosition;
    public int selectPosition;
    public int pageSelectPosition;
    public int colorPosition;
    public int selectColor;
    public int blurRadius;
    public boolean isShowColor;
    public boolean isCustomImage;
    public boolean isCustomColor;
    public ColorPalette colorPalette;
    public int backgroundCategoryIndex;
    public int backgroundItemIndex;

    public List getItems() {
        return items;
    }

    /** Scale, then flip, then rotation, about the origin. */
    public void applyScale() {
        matrix.setScale(scaleX, scaleY);
        boolean flipX = flipMode == ElementMode.HORIZONTAL || flipMode == ElementMode.BOTH;
        boolean flipY = flipMode == ElementMode.VERTICAL || flipMode == ElementMode.BOTH;
        matrix.postScale(flipX ? -1.0f : 1.0f, flipY ? -1.0f : 1.0f);
        matrix.postRotate(rotation);
    }

    /** The photo turned, flipped and zoomed about its centre, on its size, over the fill colour. */
    public Bitmap draw(Bitmap photo) {
        if (photo == null || matrix.isIdentity() && backgroundColor == 0) return photo;
        Bitmap out = Bitmap.createBitmap(photo.getWidth(), photo.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawColor(backgroundColor);
        canvas.translate(photo.getWidth() / 2f, photo.getHeight() / 2f);
        canvas.concat(matrix);
        canvas.drawBitmap(photo, -photo.getWidth() / 2f, -photo.getHeight() / 2f, new Paint(Paint.FILTER_BITMAP_FLAG));
        return out;
    }

    public void refresh() {
        applyScale();
        if (view != null) view.invalidate();
    }
}
