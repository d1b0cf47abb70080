package app.editor.layer;

import android.content.Context;

import java.util.ArrayList;

import app.editor2.LayerContext;
import poster.PosterLayout;

/**
 * The poster collage's layer: the layout whose photo slots its elements fill, the photos picked
 * for them, the items of an edit record being restored, and who hears of its changes.
 */
public class PosterLayer extends ContainerLayer {
    public PosterLayout layout;
    public final ArrayList imageUris = new ArrayList();
    public final ArrayList restoredItems = new ArrayList();
    public Object listener;

    public PosterLayer(Context context, LayerContext layerContext) {
        super(context, layerContext);
    }

    public void setLayout(PosterLayout layout) {
        this.layout = layout;
        refresh();
    }
}
