/*
 * Row for a PanelOptionAdapter list. A tap moves the adapter's single selection to this row, then
 * reports the position to the adapter's dataSet as an ItemSelectionListener.
 */
package app.editor.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class FilterCategoryViewHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener {
    public final PanelOptionAdapter adapter;
    public final View indicatorView;
    public final RelativeLayout container;
    public final ImageView iconView;
    public final TextView labelView;
    public FilterCategoryViewHolder(PanelOptionAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        this.iconView = (ImageView) view.findViewById(2131363242);
        this.labelView = (TextView) view.findViewById(2131364139);
        this.indicatorView = view.findViewById(2131364116);
        this.container = (RelativeLayout) view.findViewById(2131363714);
        view.setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        int position = getBindingAdapterPosition();
        if (position != RecyclerView.NO_POSITION) {
            PanelOptionAdapter adapter = this.adapter;
            // Rows are rebound only when the selection really changes; e.g. going from 1 to 4
            // notifies 4 and then 1. previousIndex is overwritten on every tap.
            adapter.previousIndex = adapter.selectedIndex;
            if (adapter.previousIndex != position) {
                adapter.selectedIndex = position;
                adapter.notifyItemChanged(position);
                adapter.notifyItemChanged(adapter.previousIndex);
            }

            // The listener is called even when the tapped row was already selected; dataSet must
            // implement ItemSelectionListener, or the cast throws.
            Object fragment = adapter.dataSet;
            if (fragment != null) {
                ((ItemSelectionListener) fragment).onItemSelected(position);
            }
        }
    }
}
