package app.editor.element;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.net.Uri;

import app.editor.layer.ContainerLayer;

/** A picture inside a container layer: where it comes from, its bitmap and where it is drawn. */
public abstract class LayerElement {
    public final ContainerLayer layer;
    public Uri uri;
    public Bitmap bitmap;
    public final RectF bounds = new RectF();
    public boolean fromExternal;
    /** The collage border's outer width and inner spacing it is drawn with. */
    public int borderSize;
    public int innerBorderSize;

    public LayerElement(ContainerLayer layer) {
        this.layer = layer;
    }

    public void setBorderSize(int borderSize) {
        this.borderSize = borderSize;
    }

    public void setInnerBorderSize(int innerBorderSize) {
        this.innerBorderSize = innerBorderSize;
    }

    public abstract void draw(Canvas canvas);

    /** The editor's photo: the first element of its first layer; a picture added later lies over it. */
    public boolean isPhoto() {
        return layer.elements.indexOf(this) == 0 && (layer.layerContext == null || layer.layerContext.getLayerManager().items.indexOf(layer) <= 0);
    }
}
