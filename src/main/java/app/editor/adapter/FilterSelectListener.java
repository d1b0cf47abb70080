/*
 * Callback that FilterViewHolder reaches through StyleListAdapter's context. It receives the
 * tapped row's index and FilterItem.
 */
package app.editor.adapter;

import app.image.holder.FilterItem;

public interface FilterSelectListener {

    void onFilterSelected(int index, FilterItem item);
}
