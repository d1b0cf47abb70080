package app.editor.model;

import android.graphics.Matrix;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import app.editor.state.ElementMode;
import app.image.holder.ColorPalette;

/**
 * The editor's state of the current photo or collage: its flip, rotation and scale (applyScale
 * rebuilds the matrix from them), its background colour, the layout panel's saved choices (ratio,
 * blur, colour, background page and item) and the items a blend hands back. refresh redraws the
 * view that shows it.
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

    public void refresh() {
        applyScale();
        if (view != null) view.invalidate();
    }
}
