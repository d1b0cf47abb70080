package app.editor;

import java.util.ArrayList;

/**
 * The layers of one editor, in drawing order, and which of them is selected. The editor view
 * draws these items; the layer list reorders them and hears of changes through the listeners.
 */
public final class ToolItemSelection {
    public final ArrayList items = new ArrayList();
    public final ArrayList listeners = new ArrayList();
    public int selected = -1;
    public Object currentTool;

    public EditorTool getTool(int index) {
        return (EditorTool) items.get(index);
    }

    public void addLayer(Object layer) {
        if (layer != null && !items.contains(layer)) {
            items.add(layer);
        }
    }

    public void setCurrentIndex(int index) {
        select(index);
    }

    /** Selects the item at index; an index outside the list selects nothing. */
    public void select(int index) {
        if (index >= 0 && index < items.size()) {
            selected = index;
            currentTool = items.get(index);
        } else {
            selected = -1;
            currentTool = null;
        }
    }
}
