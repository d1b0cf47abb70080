package app.editor.layer;

import android.content.Context;

import app.editor2.LayerContext;

/** The layer that the picked photos go into. */
public class PhotoLayer extends ContainerLayer {
    public PhotoLayer(Context context, LayerContext layerContext) {
        super(context, layerContext);
    }
}
