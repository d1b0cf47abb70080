/*
 * Row holder for StyleListAdapter. A tap records the row as the adapter's selection, rebinds the
 * whole list and reports the choice to the adapter's context, cast to FilterSelectListener.
 */
package app.editor.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.lib.photos.editor.R;

import app.image.holder.FilterItem;

public final class FilterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final StyleListAdapter owner;
    public final AppCompatImageView icon;
    public final TextView label;
    public final AppCompatImageView badge;
    public final View indicator;

    public FilterViewHolder(StyleListAdapter adapter, View itemView) {
        super(itemView);
        this.owner = adapter;
        this.icon = (AppCompatImageView) itemView.findViewById(R.id.iv_thumb); // 2131363240
        this.label = (TextView) itemView.findViewById(2131364138);
        this.badge = (AppCompatImageView) itemView.findViewById(R.id.iv_lock); // 2131363241
        this.indicator = itemView.findViewById(R.id.v_check);                 // 2131363108
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int pos = getBindingAdapterPosition();
        // Row 0 is never selectable by tap. For example, taps on 0 or -1 return at once, while a
        // tap on 3 continues.
        if (pos == RecyclerView.NO_POSITION || pos == 0) return;

        StyleListAdapter adapter = owner;
        if (adapter.selectedIndex == pos) return;

        adapter.selectedIndex = pos;
        // This is a full rebind rather than two item updates, so every row is redrawn.
        adapter.notifyDataSetChanged();

        // The cast throws ClassCastException if the context does not implement
        // FilterSelectListener. A null context skips the callback.
        FilterSelectListener listener = (FilterSelectListener) adapter.context;
        if (listener != null) {
            listener.onFilterSelected(pos, (FilterItem) adapter.items.get(pos));
        }
    }
}
