package app.editor.adapter;

/**
 * MenuViewHolder3 calls this on every valid click, including repeat clicks.
 */
public interface ItemSelectionListener {
    void onItemSelected(int position);
}
