/*
 * Callback that ActionViewHolder calls with the absolute adapter position of a tapped ll_more row.
 */
package app.editor.adapter;

public interface PositionListener {
    void onPositionSelected(int index);
}
