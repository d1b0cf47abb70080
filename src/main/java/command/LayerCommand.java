package command;

import app.editor.layer.BaseLayer;
import app.editor2.LayerContext;

/**
 * A request that a layer makes of the editor, by kind (2: put a text over the layer), with the
 * layer's context and text, the layout width and height it is to fit, and the layer it came from.
 */
public class LayerCommand {
    public final int kind;
    public final LayerContext layerContext;
    public final String text;
    public int layoutWidth;
    public int maxHeight;
    public BaseLayer layer;

    public LayerCommand(int kind, LayerContext layerContext, String text) {
        this.kind = kind;
        this.layerContext = layerContext;
        this.text = text;
    }
}
