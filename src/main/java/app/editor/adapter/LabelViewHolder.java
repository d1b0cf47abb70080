/*
 * Holds one label tile, sizes it to the adapter's itemWidth, and on a tap moves the adapter's
 * selection and notifies its listener.
 */
package app.editor.adapter;

import com.fenvaro.lib.photos.editor.R;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

public final class LabelViewHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener {

    public final LabelAdapter adapter;
    public final AppCompatTextView label;

    public LabelViewHolder(LabelAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        label = view.findViewById(R.id.editor_tv_label);
        RelativeLayout container = view.findViewById(R.id.editor_layout_container);
        view.setOnClickListener(this);
        ViewGroup.LayoutParams lp = label.getLayoutParams();
        lp.width = adapter.itemWidth;
        label.setLayoutParams(lp);

        // Any style other than "default" applies the adapter's colors to the tile and its
        // container.
        if (!"default".equals(adapter.style)) {
            container.setBackgroundColor(adapter.backgroundColor);
            label.setTextColor(adapter.textColor);
        }
    }

    @Override
    public final void onClick(View view) {
        // Taps are ignored while the row has no adapter position.
        int position = getAbsoluteAdapterPosition();
        if (position != RecyclerView.NO_POSITION) {
            adapter.previousSelected = adapter.selectedIndex;
            // Tapping the already-selected label does nothing; otherwise the new and old rows are
            // redrawn before the listener runs. Example: with selection 2, a tap on 5 redraws rows
            // 5 and 2 and calls onSelected(5).
            if (adapter.previousSelected != position) {
                adapter.selectedIndex = position;
                adapter.notifyItemChanged(position);
                adapter.notifyItemChanged(adapter.previousSelected);
                LabelSelectListener selectListener = adapter.selectListener;
                if (selectListener != null) {
                    selectListener.onSelected(position);
                }
            }
        }
    }
}
