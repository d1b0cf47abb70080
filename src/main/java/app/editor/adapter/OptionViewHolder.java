/*
 * Row holder for OptionAdapter. It caches its views and applies the adapter's tint in non-DEFAULT
 * styles. On tap it moves the selection, redraws the old and new rows, and reports the position to
 * the adapter's OptionListener.
 */
package app.editor.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.lib.photos.editor.R;

import theme.ThemeStyle;

public final class OptionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final OptionAdapter owner;
    public final AppCompatImageView thumbnail;
    public final AppCompatTextView label;
    public final AppCompatImageView checkmark;
    public final AppCompatImageView icon;
    public final LinearLayout container;

    public OptionViewHolder(OptionAdapter adapter, View view) {
        super(view);
        owner = adapter;
        thumbnail = view.findViewById(R.id.iv_image); // 2131363236
        label = view.findViewById(R.id.tv_title);     // 2131364137
        checkmark = view.findViewById(R.id.iv_check); // 2131362698
        icon = view.findViewById(R.id.iv_icon);       // 2131363234
        container = view.findViewById(R.id.sticker_container); // 2131363366
        view.setOnClickListener(this);

        // Styling happens only once, at creation, so a later change to style or tintColor does not
        // reach existing holders.
        if (adapter.style != ThemeStyle.DEFAULT) {
            label.setTextColor(adapter.tintColor);
            Context ctx = adapter.context;
            container.setBackground(ctx.getResources().getDrawable(R.drawable.bg_sticker_container)); // 2131231162
            icon.setColorFilter(ctx.getResources().getColor(R.color.l_text_color)); // 2131100027
        }
    }

    @Override
    public void onClick(View view) {
        // A result of -1 from getBindingAdapterPosition() ends the tap with no change.
        int pos = getBindingAdapterPosition();
        if (pos == RecyclerView.NO_POSITION) return;
        OptionAdapter adapter = owner;
        if (!adapter.enabled) return;
        // lastSelected takes the old index before selectedIndex changes, so the old row can be
        // redrawn below.
        int old = adapter.lastSelected = adapter.selectedIndex;
        // Tapping the selected row does nothing and skips the listener.
        if (old == pos) return;
        adapter.selectedIndex = pos;
        adapter.notifyItemChanged(pos);
        // A negative old index, meaning no earlier selection, has no row to redraw.
        if (adapter.lastSelected >= 0) {
            adapter.notifyItemChanged(adapter.lastSelected);
        }
        OptionListener listener = adapter.listener;
        if (listener != null) {
            // The listener runs after both rows are queued for redraw.
            listener.selectPosition(pos);
        }
    }
}
