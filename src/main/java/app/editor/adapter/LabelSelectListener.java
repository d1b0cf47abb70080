package app.editor.adapter;

/**
 * Receives the position of a label each time a tap changes the selection.
 */
public interface LabelSelectListener {
    void onSelected(int position);
}
