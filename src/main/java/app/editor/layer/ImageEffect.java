package app.editor.layer;

import android.content.Context;

import app.editor2.LayerContext;

/**
 * A layer that the layers list shows (stickers, texts, brush strokes): whether it is shown. The
 * list's entries carry this flag (BitmapEntry.loaded, read here as hidden) and flip it.
 */
public abstract class ImageEffect extends BaseLayer {
    public boolean visible = true;

    public ImageEffect(Context context, LayerContext layerContext) {
        super(context, layerContext);
    }

    public boolean getHidden() {
        return visible;
    }
}
