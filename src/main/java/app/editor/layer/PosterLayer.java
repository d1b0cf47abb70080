package app.editor.layer;

import android.content.Context;

import java.util.ArrayList;

import app.editor.element.PosterElement;
import app.editor2.LayerContext;
import poster.PosterImage;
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
        // A later layout moves each photo into its slot of the same place.
        for (int i = 0; layout != null && i < elements.size() && i < layout.imageItem.size(); i++) {
            ((PosterElement) elements.get(i)).shape = (PosterImage) layout.imageItem.get(i);
        }
        refresh();
    }
}
