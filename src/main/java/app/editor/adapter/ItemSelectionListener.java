package app.editor.adapter;

/**
 * FilterCategoryViewHolder calls this on every valid click, including repeat clicks.
 */
public interface ItemSelectionListener {
    void onItemSelected(int position);
}
