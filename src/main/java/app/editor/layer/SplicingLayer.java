package app.editor.layer;

import android.content.Context;

import java.util.ArrayList;

import app.editor2.LayerContext;
import splicing.SplicingLayout;

/**
 * The splicing (stitched) collage's layer: the layout whose cells or slots its elements fill, the
 * photos picked for them, the items of an edit record being restored, whether a photo is being
 * replaced, where the last cell starts and how long the stitch is, and who hears of its changes.
 */
public class SplicingLayer extends ContainerLayer {
    public SplicingLayout layout;
    public final ArrayList imageUris = new ArrayList();
    public final ArrayList restoredItems = new ArrayList();
    public Object listener;
    public boolean isReplace;
    public float lastOffset;
    public float totalLength;

    public SplicingLayer(Context context, LayerContext layerContext) {
        super(context, layerContext);
    }

    public void setLayout(SplicingLayout layout, boolean replace) {
        this.layout = layout;
        this.isReplace = replace;
        refresh();
    }
}
