package app.editor;

/**
 * Hears of the editor's layers being reordered in ToolItemSelection: the item at from now
 * stands at to.
 */
public interface SelectionListener {
    void onItemMoved(int from, int to);
}
